/*
 * Mutable record of one device event, with public fields set directly and no checks on them.
 * toString lists all eight fields and quotes the strings; openNum is a byte, so it prints as a
 * signed number.
 */
package app.event;

public class EventMessage {
   public String deviceId;
   public String deviceType;
   public int eventId;
   public int eventValue;
   public String eventTime;
   public byte openNum;
   public String msgId;
   public int cmd;

   @Override
   public String toString() {
      return "EventMessage{" +
              "cmd=" + cmd +
              ", deviceId='" + deviceId + '\'' +
              ", deviceType='" + deviceType + '\'' +
              ", eventId=" + eventId +
              ", eventValue=" + eventValue +
              ", eventTime='" + eventTime + '\'' +
              ", openNum=" + openNum +
              ", msgId='" + msgId + '\'' +
              '}';
   }
}
