// Stand-in for the Umeng share SDK (not served by any registry): a video to share; the app only passes
// one along.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
}
