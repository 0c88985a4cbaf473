// Stand-in for AdColony's Google Mobile Ads mediation adapter (not served here): only its class is
// named, as the key of a request's network extras.
package com.jirbo.adcolony;

public final class AdColonyAdapter {
}
