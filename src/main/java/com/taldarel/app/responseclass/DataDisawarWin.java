package com.taldarel.app.responseclass;

/**
 * The same reply as DataGaliBidHistory: both parse the gali_disawar bid and win history paths.
 */
public class DataDisawarWin extends DataGaliBidHistory {
}
