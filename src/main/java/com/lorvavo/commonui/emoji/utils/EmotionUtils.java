/*
 * Maps text codes such as ":emj001:" to drawable resource ids, which a static initializer fills
 * once when the class loads. Both lookup methods switch on an emotion type, and only type 1 is
 * backed by data. getImgByName returns a single id or -1, and getEmojiMap returns a whole map.
 */
package com.lorvavo.commonui.emoji.utils;

import android.support.v4.util.ArrayMap;

import com.lorvavo.commonui.R;

/**
 * 功能描述:提供表情资源R.drawable.xx 的查询
 */
public class EmotionUtils {
    /**
     * Only type value the two switches recognise; any other number takes their default branch.
     */
    public final static int EMOTION_CLASSIC_TYPE = 1;//经典表情


    /**
     * Given out by getEmojiMap for unknown types, so callers get an empty map instead of null; it
     * is one shared mutable instance, so anything put into it shows up for every unknown type.
     */
    public static ArrayMap<String, Integer> EMPTY_MAP = new ArrayMap<>();

    /**
     * 经典表情
     */
    public static ArrayMap<String, Integer> EMOTION_CLASSIC_MAP;

    static {

        // Runs once at class load, so the map is full before either static method can read it.
        EMOTION_CLASSIC_MAP = new ArrayMap<String, Integer>();

        // Keys include both colons, so looking up "emj001" without them finds nothing; the fifty
        // entries pair :emj001: to :emj050: with d_001 to d_050.
        EMOTION_CLASSIC_MAP.put(":emj001:", R.drawable.d_001);
        EMOTION_CLASSIC_MAP.put(":emj002:", R.drawable.d_002);
        EMOTION_CLASSIC_MAP.put(":emj003:", R.drawable.d_003);
        EMOTION_CLASSIC_MAP.put(":emj004:", R.drawable.d_004);
        EMOTION_CLASSIC_MAP.put(":emj005:", R.drawable.d_005);
        EMOTION_CLASSIC_MAP.put(":emj006:", R.drawable.d_006);
        EMOTION_CLASSIC_MAP.put(":emj007:", R.drawable.d_007);
        EMOTION_CLASSIC_MAP.put(":emj008:", R.drawable.d_008);
        EMOTION_CLASSIC_MAP.put(":emj009:", R.drawable.d_009);
        EMOTION_CLASSIC_MAP.put(":emj010:", R.drawable.d_010);
        EMOTION_CLASSIC_MAP.put(":emj011:", R.drawable.d_011);
        EMOTION_CLASSIC_MAP.put(":emj012:", R.drawable.d_012);
        EMOTION_CLASSIC_MAP.put(":emj013:", R.drawable.d_013);
        EMOTION_CLASSIC_MAP.put(":emj014:", R.drawable.d_014);
        EMOTION_CLASSIC_MAP.put(":emj015:", R.drawable.d_015);
        EMOTION_CLASSIC_MAP.put(":emj016:", R.drawable.d_016);
        EMOTION_CLASSIC_MAP.put(":emj017:", R.drawable.d_017);
        EMOTION_CLASSIC_MAP.put(":emj018:", R.drawable.d_018);
        EMOTION_CLASSIC_MAP.put(":emj019:", R.drawable.d_019);
        EMOTION_CLASSIC_MAP.put(":emj020:", R.drawable.d_020);
        EMOTION_CLASSIC_MAP.put(":emj021:", R.drawable.d_021);
        EMOTION_CLASSIC_MAP.put(":emj022:", R.drawable.d_022);
        EMOTION_CLASSIC_MAP.put(":emj023:", R.drawable.d_023);
        EMOTION_CLASSIC_MAP.put(":emj024:", R.drawable.d_024);
        EMOTION_CLASSIC_MAP.put(":emj025:", R.drawable.d_025);
        EMOTION_CLASSIC_MAP.put(":emj026:", R.drawable.d_026);
        EMOTION_CLASSIC_MAP.put(":emj027:", R.drawable.d_027);
        EMOTION_CLASSIC_MAP.put(":emj028:", R.drawable.d_028);
        EMOTION_CLASSIC_MAP.put(":emj029:", R.drawable.d_029);
        EMOTION_CLASSIC_MAP.put(":emj030:", R.drawable.d_030);
        EMOTION_CLASSIC_MAP.put(":emj031:", R.drawable.d_031);
        EMOTION_CLASSIC_MAP.put(":emj032:", R.drawable.d_032);
        EMOTION_CLASSIC_MAP.put(":emj033:", R.drawable.d_033);
        EMOTION_CLASSIC_MAP.put(":emj034:", R.drawable.d_034);
        EMOTION_CLASSIC_MAP.put(":emj035:", R.drawable.d_035);
        EMOTION_CLASSIC_MAP.put(":emj036:", R.drawable.d_036);
        EMOTION_CLASSIC_MAP.put(":emj037:", R.drawable.d_037);
        EMOTION_CLASSIC_MAP.put(":emj038:", R.drawable.d_038);
        EMOTION_CLASSIC_MAP.put(":emj039:", R.drawable.d_039);
        EMOTION_CLASSIC_MAP.put(":emj040:", R.drawable.d_040);
        EMOTION_CLASSIC_MAP.put(":emj041:", R.drawable.d_041);
        EMOTION_CLASSIC_MAP.put(":emj042:", R.drawable.d_042);
        EMOTION_CLASSIC_MAP.put(":emj043:", R.drawable.d_043);
        EMOTION_CLASSIC_MAP.put(":emj044:", R.drawable.d_044);
        EMOTION_CLASSIC_MAP.put(":emj045:", R.drawable.d_045);
        EMOTION_CLASSIC_MAP.put(":emj046:", R.drawable.d_046);
        EMOTION_CLASSIC_MAP.put(":emj047:", R.drawable.d_047);
        EMOTION_CLASSIC_MAP.put(":emj048:", R.drawable.d_048);
        EMOTION_CLASSIC_MAP.put(":emj049:", R.drawable.d_049);
        EMOTION_CLASSIC_MAP.put(":emj050:", R.drawable.d_050);
        

    }

    /**
     * 获取表情
     */
    public static int getImgByName(int EmotionType, String imgName) {

        // Boxed Integer, so a missing key or an unknown type stays null and can be told apart from
        // a real id.
        Integer integer = null;

        switch (EmotionType) {


            case EMOTION_CLASSIC_TYPE:

                // ArrayMap.get returns null for an absent key, for example ":emj051:".
                integer = EMOTION_CLASSIC_MAP.get(imgName);

                break;

            default:

                // An unknown type only calls LogUtils.e; integer stays null and becomes -1 below.
                LogUtils.e("the emojiMap is null!! Handle Yourself ");

                break;

        }

        // With type 1 and ":emj003:" this returns R.drawable.d_003, and with type 2 it returns -1,
        // so callers must check for -1 before using the result as a resource id.
        return integer == null ? -1 : integer;

    }


    /**
     * Hands back the live static map, not a copy, so changes a caller makes affect every later
     * lookup.
     */
    public static ArrayMap<String, Integer> getEmojiMap(int EmotionType) {

        ArrayMap<String, Integer> EmojiMap;

        switch (EmotionType) {


            case EMOTION_CLASSIC_TYPE:

                EmojiMap = EMOTION_CLASSIC_MAP;

                break;

            default:

                EmojiMap = EMPTY_MAP;

                break;

        }

        return EmojiMap;
    }


}
