package jp.co.pelvaza.ridual.r2.robots.sendmailrobo;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.properties.RidualServerConfigProperties;

/**
 * Mail sender run as a thread; callers fill the public fields before start. Any failure is logged
 * to both the server log and the project history, with the recipient list.
 */
public class SendMailRobo extends Thread {
  
  public Integer projectId = null;
  public Integer historyId = null;
  public String to = null;
  public String subject = null;
  public String message = null;
  public File[] attachment = null;
  
  private static final String PROTOCOL = "smtp";
  private static final String ENCODING = "iso-2022-jp";
  private static final String HEADER_CONTENT_TYPE = "Content-Type";
  private static final String HEADER_CONTENT_TYPE_TEXT_PLAIN = "text/plain";
  
  private final RidualServerLogDAO ridualServerLogDAO = RidualServerLogDAO.getInstance();

  public void run() {
    try {
      // Recipients may be a comma separated list; a null or unparsable value fails here before any
      // connection.
      InternetAddress[] toAddress = InternetAddress.parse(to);

      RidualServerConfigProperties props = RidualServerConfigProperties.getInstance();
      String host = props.getString("mail.smtp.host");
      String user = props.getString("mail.smtp.user");
      String pass = props.getStringS("mail.smtp.password");
      Integer port = props.getInteger("mail.smtp.port");
      String from = props.getString("mail.from");

      // SMTP の認証の有無によって使い分ける
      Session session = Session.getInstance((user == null) ? new Properties()
          : new SMTPAuthProperties());

      // メールのヘッダー、本文などを生成する
      final MimeMessage mimeMessage = new MimeMessage(session);

      // 現在時刻
      mimeMessage.setSentDate(new Date());

      // The Content-Type header
      mimeMessage.setHeader(HEADER_CONTENT_TYPE, HEADER_CONTENT_TYPE_TEXT_PLAIN);

      if (from != null) {
        mimeMessage.setFrom(new InternetAddress(from));
      }

      // 引数のリストの通りTO追加
      mimeMessage.setRecipients(Message.RecipientType.TO, toAddress);

      // The Subject header field
      if (subject != null) {
        // Subject and body use the iso-2022-jp charset so Japanese text is encoded for mail.
        mimeMessage.setSubject(subject, ENCODING);
      }

      // １つ以上のファイルが添付ファイルの場合
      if (this.attachment != null) {
        // generation mime multipart
        MimeMultipart mp = new MimeMultipart();

        // mail message of attachment file mail mime multipart
        if (message != null) {
          // generation mime body part
          MimeBodyPart textPart = new MimeBodyPart();

          textPart.setText(this.message, ENCODING);
          mp.addBodyPart(textPart);
        }

        for (int i = 0, len = this.attachment.length; i < len; i++) {
          // generation mime body part
          MimeBodyPart filePart = new MimeBodyPart();
          // wrap the attachment file in a DataHandler
          File file = this.attachment[i];
          DataHandler handler = new DataHandler(new FileDataSource(file));
          // Mime Body Part add to DataHandler
          filePart.setDataHandler(handler);
          // file name
          filePart.setFileName(file.getName());
          // add the file part to the mime multipart
          mp.addBodyPart(filePart);
        }

        // set the multipart as the message content
        mimeMessage.setContent(mp);
        // Updates headers to match the multipart content before sending.
        mimeMessage.saveChanges();
      }
      // mail message of text mail
      else {
        if (this.message != null) {
          mimeMessage.setText(this.message, ENCODING);
        }
      }

      // 送信
      Transport tp = session.getTransport(PROTOCOL);
      // A missing port is passed as -1, which leaves the transport on its default port.
      tp.connect(host, (port == null) ? -1 : port, user, pass);
      try {
        tp.sendMessage(mimeMessage, toAddress);
      } finally {
        // close runs even when sending throws, so a failed send still releases the connection.
        tp.close();
      }
    }
    catch (Throwable t) {
      this.ridualServerLogDAO.record("Robo.SendMailRobo", t);
      ProjectLogDAO.instance.recordIssueHistory(projectId, "sendMail", 
          "SendMailRobo.sendMail", historyId, new Object[]{this.to}, t);
    }
  }

  /** プロパティの用意 */
  private class SMTPAuthProperties extends Properties {
    /**
     * Asks the SMTP transport to authenticate with the user and password given at connect.
     */
    public SMTPAuthProperties() {
      super.put("mail.smtp.auth", Boolean.TRUE.toString());
    }
  }
}
