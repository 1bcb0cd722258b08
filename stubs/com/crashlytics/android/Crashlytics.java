/* Stand-in for the Crashlytics crash-reporting kit, handed to the Fabric stand-in; it reports nothing. */
package com.crashlytics.android;

public class Crashlytics {
}
