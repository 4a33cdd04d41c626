/*
 * A read-only pair set once by the constructor;
 * DataBaseHandlerInsert.addRecordIntoPacketStatusTable stores the code and the name in separate
 * columns.
 */
package sipl.walkaroo.properties;

/**
 * A packet status from the server: its code and its name.
 */
public class PacketStatusGetterSetter {

    private String PacketStatusCode;
    private String PacketStatus;

    public PacketStatusGetterSetter(String packetStatusCode, String packetStatus) {
        PacketStatusCode = packetStatusCode;
        PacketStatus = packetStatus;
    }

    public String getPacketStatusCode() {
        return PacketStatusCode;
    }

    public String getPacketStatus() {
        return PacketStatus;
    }
}
