package com.normezo.watch.klvp;

/**
 * A response of the sensor hub to a KLVP request: the pair id of the request, the target kind
 * (2 is sport statistics) and the encoded values.
 */
public class KlvpResponse {
    /**
     * This carries the pair id of the request this response answers.
     */
    public int pairId;
    public int target;
    public byte[] responseValues;
}
