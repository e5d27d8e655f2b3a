// Stand-in for the Umeng share SDK (not served by any registry): a piece of music to share; the app only passes
// one along.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
}
