/*
 * Orders team contact rows by the lowercased pinyin first letter of each team name from
 * PinyinUtils. rhs is compared to lhs, so the order is descending.
 */
package com.netease.nim.demo.main.activity;

import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.item.ContactItem;
import com.netease.nim.uikit.contact.core.model.TeamContact;
import com.lorvavo.baseutilslibrary.utils.PinyinUtils;

import java.util.Comparator;

public class TeamCompartor  implements Comparator<AbsContactItem>{
    @Override
    public int compare(AbsContactItem lhs, AbsContactItem rhs) {

        // Both items must be ContactItems wrapping a TeamContact; any other item fails the cast
        // with ClassCastException.
        ContactItem lhsItem = (ContactItem)lhs;
        TeamContact lhsTeam = (TeamContact)lhsItem.getContact();
        String lhsFirstChar = firstChar(lhsTeam.getTeam().getName()).toLowerCase();

        ContactItem rhsItem = (ContactItem)rhs;
        TeamContact rhsTeam = (TeamContact)rhsItem.getContact();
        String rhsFirstChar = firstChar(rhsTeam.getTeam().getName()).toLowerCase();

        // The == test compares references, so equal letters held in different String objects fall
        // through to compareTo, which returns 0 for them. For "a" against "b", the result is
        // "b".compareTo("a") = 1, so "b" sorts first.
        return lhsFirstChar == rhsFirstChar ? 0
                : (lhsFirstChar == null ? -1
                : (rhsFirstChar == null ? 1 : rhsFirstChar.compareTo(lhsFirstChar)));
    }

    public String firstChar(String src) {
        return PinyinUtils.getPinyinFirstLetter(src);
    }
}
