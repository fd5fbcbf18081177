// Stand-in for Audience Network's video pause event.
package com.facebook.ads.internal;

public class PauseEvent {
}
