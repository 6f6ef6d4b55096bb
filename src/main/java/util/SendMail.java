package util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SendMail {
  
  private boolean debug = false;
  
  /**
   * This is the JVM-wide property set, so the puts below change System properties for the whole
   * process.
   */
  private Properties props = System.getProperties();
  
  private Session session;
  
  private static String MAIL_SERVER = "203.0.113.10";
  private static String EMAIL_FROM = "sender@mail.example";
  private static int PORT = 25;
  
  /**
   * Méthode qui s'occupe de l'envoi du mail
   * 
   * @param emailTo
   * @param subject
   * @param body
   * @throws AddressException
   * @throws MessagingException
   */
  public SendMail(String emailTo, String subject, String body)
      throws AddressException, MessagingException {
    
    // Properties are set again on every send. getDefaultInstance builds its session once, so
    // values put after the first call do not reach that session.
    // The server is the one named by the system properties mail.smtp.host and mail.smtp.port
    // (e.g. -Dmail.smtp.host=localhost -Dmail.smtp.port=3025), the fixed address by default.
    props.putIfAbsent("mail.smtp.host", MAIL_SERVER);
    // The default port is stored as an Integer, not a String.
    props.putIfAbsent("mail.smtp.port", PORT);
    props.put("mail.smtp.localhost", MAIL_SERVER);
    props.put("mail.smtp.from", EMAIL_FROM);
        
    session = Session.getDefaultInstance(props, null);
    // debug is always false here because the send happens in the constructor. setDebug can only
    // affect a later object's send.
    session.setDebug(debug);
    
    MimeMessage message = initMessage(session, emailTo, subject, body);
    // The message is sent as soon as the object is built. Any failure is thrown out of the
    // constructor.
    Transport.send(message);
    
    if (debug)
      System.out.println("Message envoyé :  " + message.toString());
  }
  
  
  /**
   * Méthode d'initialisation de l'envoi du mail
   * 
   * @param session
   * @param emailTo
   * @param subject
   * @param body
   * @return le message prêt à être envoyé
   * @throws AddressException
   * @throws MessagingException
   */
  private MimeMessage initMessage(Session session, String emailTo, String subject, String body)
      throws AddressException, MessagingException {
    
    MimeMessage message = new MimeMessage(session);
    // Exactly one TO recipient is set. An address that cannot be parsed raises AddressException
    // before anything is sent.
    message.addRecipient(Message.RecipientType.TO, new InternetAddress(emailTo));
    message.setSubject(subject);
    message.setText(body);
    
    return message;
  }
  
  public boolean getDebug() {
    return debug;
  }

  public void setDebug(boolean b) {
    this.debug = b;
  }

  public static void main(String[] args) {
    // test si on peut accéder au serveur
    try {
      // Probes the server with a 1000 ms timeout before trying a real send. Both steps only print
      // their errors.
      InetAddress ia = InetAddress.getByName(System.getProperty("mail.smtp.host", MAIL_SERVER));
      System.out.println("isReachable? " + ia.isReachable(1000) +" --> "+ia.toString());
    } catch (UnknownHostException e1) {
      e1.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    try {

      new SendMail("recipient@mail.example","truc", "machin");
      
    } catch (AddressException e) {
      e.printStackTrace();
    } catch (MessagingException e) {
      e.printStackTrace();
    }
  }
  
}
