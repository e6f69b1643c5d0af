package com.torvavio.model;

/**
 * A saved distance measurement, stored as one element of the Gson JSON array under "DistanceList".
 */
public class DistanceList {

    /**
     * Gson fills these fields by name. A key missing from the JSON leaves its field null.
     */
    private String filename;
    private String result;
    private String points;

    public String getFilename() {
        return filename;
    }

    public String getResult() {
        return result;
    }

    public String getPoints() {
        return points;
    }
}
