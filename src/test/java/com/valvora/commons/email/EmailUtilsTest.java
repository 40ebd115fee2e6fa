/*
 * Sends mail through EmailUtils into GreenMail servers started once for the class, then checks
 * what arrives. It covers the order of queued mails, that a mail with a blank subject is never
 * sent, SMTPS delivery when sslOnConnect is set, and that EmailSender.stop ends its worker thread.
 * Delivery happens on that thread, so each test waits on the server rather than reading at once.
 */
package com.valvora.commons.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.Security;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.DummySSLSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

/**
 * Sends through GreenMail, real SMTP servers started here on 127.0.0.1: plain SMTP on port 25,
 * commons-email's default, and SMTPS on 3465 with a self-signed certificate that the test JVM
 * trusts through GreenMail's DummySSLSocketFactory.
 */
class EmailUtilsTest {

    private static final String FROM = "sender@valvora.test";
    private static final String PASSWORD = "secret";
    private static final String HOST = "127.0.0.1";

    // two servers, so that a mail meant for SMTPS cannot arrive over plain SMTP unseen
    private static GreenMail smtp;
    private static GreenMail smtps;

    @BeforeAll
    static void startServers() {
        // This is set before any mail is sent, because the JVM reads this property when it first
        // builds the default SSL socket factory.
        Security.setProperty("ssl.SocketFactory.provider", DummySSLSocketFactory.class.getName());
        smtp = start(new ServerSetup(25, HOST, ServerSetup.PROTOCOL_SMTP));
        smtps = start(new ServerSetup(3465, HOST, ServerSetup.PROTOCOL_SMTPS));
    }

    private static GreenMail start(ServerSetup setup) {
        // Registers FROM as both address and login with PASSWORD, matching the credentials every
        // sendEmail call passes.
        GreenMail server = new GreenMail(setup).withConfiguration(GreenMailConfiguration.aConfig().withUser(FROM, FROM, PASSWORD));
        server.start();
        return server;
    }

    @AfterAll
    static void stopServers() {
        // Stops the sender thread before the servers it delivers to.
        EmailSender.stop();
        smtp.stop();
        smtps.stop();
    }

    @Test
    void queuedMailsArriveAndBlankFieldSendsNothing() throws Exception {
        EmailUtils.sendEmail(FROM, PASSWORD, HOST, false, null, "a@valvora.test", "first", "<b>one</b>");
        // queued between the two, it would arrive second if it were sent
        EmailUtils.sendEmail(FROM, PASSWORD, HOST, false, null, "a@valvora.test", " ", "<b>blank</b>");
        EmailUtils.sendEmail(FROM, PASSWORD, HOST, false, null, "b@valvora.test", "second", "<b>two</b>");

        // Waits up to 10 seconds for two mails; the exact count and order checked below then show
        // the blank-subject mail was dropped.
        assertTrue(smtp.waitForIncomingEmail(10_000, 2));
        MimeMessage[] messages = smtp.getReceivedMessages();
        assertEquals(2, messages.length);
        assertMessage(messages[0], "a@valvora.test", "first", "<b>one</b>");
        assertMessage(messages[1], "b@valvora.test", "second", "<b>two</b>");
    }

    @Test
    void sslOnConnectSendsThroughSmtps() throws Exception {
        // The port is passed as the String "3465" to match the SMTPS server, and only that
        // server's inbox is checked.
        EmailUtils.sendEmail(FROM, PASSWORD, HOST, true, "3465", "c@valvora.test", "secure", "<i>ssl</i>");

        assertTrue(smtps.waitForIncomingEmail(10_000, 1));
        assertMessage(smtps.getReceivedMessages()[0], "c@valvora.test", "secure", "<i>ssl</i>");
    }

    @Test
    void stopEndsTheThreadWaitingForMail() throws Exception {
        // Stopping first makes the thread that start creates the only new one in the before/after
        // difference.
        EmailSender.stop();
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        EmailSender.start();
        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        assertEquals(1, started.size());
        Thread thread = started.iterator().next();
        // Polls up to 500 times at 10 ms, about five seconds, until the worker is WAITING, so stop
        // is tested on a thread parked waiting for mail.
        for (int i = 0; i < 500 && thread.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(10);
        }

        EmailSender.stop();
        // join returns after 5 seconds even if the thread lives on, so isAlive decides the
        // outcome.
        thread.join(5_000);
        assertFalse(thread.isAlive());
    }

    private static void assertMessage(MimeMessage message, String to, String subject, String html) throws Exception {
        assertEquals(FROM, message.getFrom()[0].toString());
        assertEquals(to, message.getRecipients(Message.RecipientType.TO)[0].toString());
        assertEquals(subject, message.getSubject());
        // Only requires the HTML to appear somewhere in the body, so MIME framing around it does
        // not matter.
        assertTrue(GreenMailUtil.getBody(message).contains(html));
    }
}
