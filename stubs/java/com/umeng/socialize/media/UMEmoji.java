// Stand-in for the Umeng share SDK (not served by any registry): an emoji image to share; the app only passes
// one along.
package com.umeng.socialize.media;

public class UMEmoji extends BaseMediaObject {
}
