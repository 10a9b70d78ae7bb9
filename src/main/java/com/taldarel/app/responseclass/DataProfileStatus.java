package com.taldarel.app.responseclass;

/**
 * A reply with code, status and message only, like DataMain.
 */
public class DataProfileStatus extends DataMain {
}
