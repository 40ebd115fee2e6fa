/*
 * Sends queued emails on one background thread through Apache Commons Email. A static queue feeds
 * a single worker. appendToMessageQueue puts an email and starts the worker if none is alive; run
 * takes emails one at a time and sends them; stop clears the flag and interrupts the thread.
 * Because the queue is static, emails still queued at stop stay there and go out after the next
 * start.
 */
package com.valvora.commons.email;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;

/**
 * 消息发送器<br>
 * 可通过{@link #start()}方法启动，或由{@link #appendToMessageQueue(Email)}方法自动启动，调用{@link #stop()}停止.<br>
 *
 * @see EmailUtils
 */
public final class EmailSender implements Runnable {

    /**
     * Unbounded, so put never waits for space.
     */
    private static final BlockingQueue<Email> emailQueue = new LinkedBlockingDeque<>();

    private static volatile EmailSender sender;

    private volatile Thread sendThread;

    // true from creation, so that a stop() before run() starts is not overwritten
    private volatile boolean on = true;

    private EmailSender() {
    }

    /**
     * 添加一个Email实例到消息队列中，如已启动，将立刻发送<br>
     * 如未启动，会自动启动消息发送线程，及时发送，如发送后无消息则会一直阻塞线程<br>
     *
     * @see #start
     */
    public static void appendToMessageQueue(Email email) throws InterruptedException {
        emailQueue.put(email);
        // This unsynchronized check only avoids taking the lock; start checks again under the
        // class lock, so callers racing here start only one thread.
        if (!isRunning()) {
            start();
        }
    }

    /**
     * 是否启动多线程，以及线程是否存活
     */
    public static boolean isRunning() {
        return sender != null && sender.sendThread != null && sender.sendThread.isAlive();
    }

    /**
     * 启动多线程邮件发送程序
     *
     * @see #stop()
     */
    public static synchronized void start() {
        if (!isRunning()) {
            sender = new EmailSender();
            // If the caller is not a daemon thread, neither is the worker, and a worker blocked in
            // take keeps the JVM running until stop is called.
            sender.sendThread = new Thread(sender);
            sender.sendThread.start();
        }
    }

    /**
     * 关闭多线程邮件发送程序
     *
     * @see #start()
     */
    public static synchronized void stop() {
        if (isRunning()) {
            sender.on = false;
            // wakes the thread if it waits on an empty queue, so that it ends
            sender.sendThread.interrupt();
            sender = null;
        }
    }

    @Override
    public void run() {
        while (on) {
            try {
                Email email = emailQueue.take();
                send(email);
            } catch (InterruptedException e) {
                // stop() interrupts the wait; on is false then and the loop ends
            }
        }
    }

    private void send(Email email) {
        try {
            HtmlEmail htmlEmail = new HtmlEmail();

            htmlEmail.setFrom(email.getFromAddress());
            htmlEmail.setAuthentication(email.getFromAddress(), email.getFromPassword());
            htmlEmail.setHostName(email.getFromHostName());
            // The SSL port is set only together with SSL on connect; otherwise no port is set
            // here.
            if (email.isSslOnConnect()) {
                htmlEmail.setSSLOnConnect(true);
                htmlEmail.setSslSmtpPort(email.getSslSmtpPort());
            }
            htmlEmail.addTo(email.getToAddress());
            htmlEmail.setSubject(email.getSubject());
            htmlEmail.setMsg(email.getContent());
            htmlEmail.setCharset(StandardCharsets.UTF_8.name());

            htmlEmail.send();
        } catch (EmailException e) {
            // A failed send only prints its stack trace; that email is dropped and the loop goes
            // on to the next one.
            e.printStackTrace();
        }
    }
}
