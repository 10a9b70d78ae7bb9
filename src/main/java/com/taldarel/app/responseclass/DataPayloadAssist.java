/*
 * Carries only a package-private name with no accessors, so just code in this package reads or
 * writes it.
 */
package com.taldarel.app.responseclass;

public class DataPayloadAssist {

    String name;

}
