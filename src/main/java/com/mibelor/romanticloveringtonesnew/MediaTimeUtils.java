/*
 * Converts between media positions in milliseconds, playback percentages and [h:]mm:ss labels,
 * working in whole seconds.
 */
package com.mibelor.romanticloveringtonesnew;

public class MediaTimeUtils {

    /**
     * Both values are cut to whole seconds before dividing, so 45500 ms of 180000 ms gives 45 /
     * 180 = 25. A duration under one second makes the division give infinity or NaN, which
     * intValue turns into Integer.MAX_VALUE or 0.
     */
    public  int getPercent(long time, long duration) {
        int elapsedTime = (int) (time / 1000);
        int totalDuration = (int) (duration / 1000);
        return Double.valueOf((double) elapsedTime / (double)
                totalDuration * 100).intValue();
    }

    // Formats as [h:]mm:ss
    public  String formatTime(long millis) {
        String output = "";
        // Example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, formatted as 1:02:05. Under
        // an hour the hours part is left out, so 65000 ms gives 01:05.
        int hours = (int) (millis / 3600000);
        millis = millis % 3600000;
        int minutes = (int) (millis) / 60000;
        millis = millis % 60000;
        int seconds = (int) (millis / 1000);
        output = (hours > 0) ? hours + ":" : "";
        String secondsString = (seconds < 10) ? "0" + seconds : "" + seconds;
        output += (minutes < 10) ? "0" + minutes : "" + minutes;
        output += ":" + secondsString;
        return output;
    }

    /**
     * Drops the milliseconds of the duration first and truncates the product to whole seconds: 50
     * percent of 185500 ms gives 92.5 s, returned as 92000.
     */
    public  int percentToMillis(int percent, int totalDuration) {
        int duration = totalDuration / 1000;
        return ((int) ((double) percent / (double) 100 * (double)
                duration)) * 1000;
    }
}
