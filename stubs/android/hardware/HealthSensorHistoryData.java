package android.hardware;

/**
 * Stand-in for the watch firmware's health history record (not in the public SDK): the id of a
 * history block and its raw bytes.
 */
public class HealthSensorHistoryData {
    public int id;
    public byte[] data;
}
