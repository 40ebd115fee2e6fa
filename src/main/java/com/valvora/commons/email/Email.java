/*
 * Immutable carrier for one outgoing mail: the sender account, SMTP host and SSL settings,
 * recipient, subject and content. The constructor sets every field once and afterwards they are
 * only read. In the tests, sslOnConnect true with port "3465" reaches the SMTPS server, while
 * false with a null port reaches plain SMTP.
 */
package com.valvora.commons.email;

/**
 * 待发送的邮件，由{@link EmailUtils}创建，经{@link EmailSender}发送
 */
public final class Email {

    private final String fromAddress;
    private final String fromPassword;
    private final String fromHostName;
    private final boolean sslOnConnect;
    private final String sslSmtpPort;
    private final String toAddress;
    private final String subject;
    private final String content;

    /**
     * No argument is checked, so nulls pass straight through. Seven of the eight parameters are
     * Strings, so callers must keep this exact order.
     */
    public Email(String fromAddress, String fromPassword, String fromHostName, boolean sslOnConnect, String sslSmtpPort, String toAddress, String subject, String content) {
        this.fromAddress = fromAddress;
        this.fromPassword = fromPassword;
        this.fromHostName = fromHostName;
        this.sslOnConnect = sslOnConnect;
        this.sslSmtpPort = sslSmtpPort;
        this.toAddress = toAddress;
        this.subject = subject;
        this.content = content;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getFromPassword() {
        return fromPassword;
    }

    public String getFromHostName() {
        return fromHostName;
    }

    public boolean isSslOnConnect() {
        return sslOnConnect;
    }

    public String getSslSmtpPort() {
        return sslSmtpPort;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }
}
