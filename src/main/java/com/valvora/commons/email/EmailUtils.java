/*
 * Checks the email fields and hands a complete message to the shared EmailSender queue.
 */
package com.valvora.commons.email;

import org.apache.commons.lang3.StringUtils;

/**
 * 邮件发送
 */
public final class EmailUtils {

    public static void sendEmail(String fromAddress, String fromPassword, String fromHostName, boolean sslOnConnect, String sslSmtpPort, String toAddress, String subject, String content) {
        // Any blank field drops the email silently; the SSL port is required only when SSL on
        // connect is set.
        if (StringUtils.isBlank(fromAddress) || StringUtils.isBlank(fromPassword) || StringUtils.isBlank(fromHostName)
                || (sslOnConnect && StringUtils.isBlank(sslSmtpPort)) || StringUtils.isBlank(toAddress) || StringUtils.isBlank(subject)
                || StringUtils.isBlank(content)) {
            return;
        }

        try {
            EmailSender.appendToMessageQueue(new Email(fromAddress, fromPassword, fromHostName, sslOnConnect, sslSmtpPort, toAddress, subject, content));
        } catch (InterruptedException e) {
            // put is the only source of this exception, so the email was not queued; the interrupt
            // flag is restored so callers still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

}
