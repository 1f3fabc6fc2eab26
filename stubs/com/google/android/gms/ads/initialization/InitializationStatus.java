// Stand-in for the ad SDK, which no registry serves. It serves no ad; it only lets the app run.
package com.google.android.gms.ads.initialization;

/** The SDK's initialization status. */
public class InitializationStatus {
}
