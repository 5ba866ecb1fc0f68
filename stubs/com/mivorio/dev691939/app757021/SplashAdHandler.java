// Stand-in for an ad network that has no ad here: it tells its listener so, which tries the next.
package com.mivorio.dev691939.app757021;

public class SplashAdHandler extends NoAdNetwork {
}
