/*
 * Translates profile attributes of UserInfoResponse.UserInfoFull between the numeric ids stored in
 * the profile and localized string resources, for display and editing. Looking handles a bit mask
 * in which each option is a power of two, and turns it into a comma-joined string or a list and
 * back. The enums implement FuzdParserHelperEnumInterface, so callers can treat every attribute
 * alike: get its label resource, decide whether to show it, map the stored id to a value resource
 * or read raw text, list every selectable (id, resource) pair, and write a chosen id back. Height
 * and Weight hold free text rather than ids.
 */
package com.fenvitix.messenger.modules.common.helpers;

import android.content.res.Resources;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;
import com.fenvitix.messenger.modules.userprofile.viewholders.FuzdParserHelperEnumInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FuzdParserHelper {

  public static class UserInfo {

    public static final String SEPARATOR = ", ";

    /**
     * Works on a bit mask, so one profile can hold any mix of the four options at once.
     */
    public static class Looking {
      // looking for = chat [dating, networking, language learning]
      static int iLookingFor_Chat = 1;
      /**
       * Each flag is a distinct power of two, so adding flags never collides: chat plus networking
       * is 1 + 4 = 5, and 5 & 2 is 0, so dates stays off.
       */
      static int iLookingFor_Dates = 2;
      static int iLookingFor_Networking = 4;
      static int iLookingFor_LanguageLearning = 8;

      /**
       * A null mask is treated as 0, which gives an empty string. Every set bit appends the
       * separator and its label, always in chat, dates, networking, learning order. The leading
       * separator is then stripped once, so a mask of 6 becomes ", dates, networking" and then
       * "dates, networking", using whatever text the resources hold.
       */
      public static String stringFrom(Integer looking) {
        if (looking == null) {
          looking = 0;
        }
        Resources res = Application.getInstance().getResources();
        String result = "";
        if ((looking & iLookingFor_Chat) > 0) {
          result += SEPARATOR + res.getString(R.string.chat);
        }
        if ((looking & iLookingFor_Dates) > 0) {
          result += SEPARATOR + res.getString(R.string.dates);
        }
        if ((looking & iLookingFor_Networking) > 0) {
          result += SEPARATOR + res.getString(R.string.networking);
        }
        if ((looking & iLookingFor_LanguageLearning) > 0) {
          result += SEPARATOR + res.getString(R.string.learning_language);
        }
        result = result.replaceFirst(SEPARATOR, "");
        return result;
      }

      /**
       * A null looking field becomes 0, but userInfoFull itself must not be null.
       */
      public static String stringFrom(UserInfoResponse.UserInfoFull userInfoFull) {
        return stringFrom(userInfoFull.looking == null ? 0 : userInfoFull.looking);
      }

      /**
       * Same null handling as stringFrom, with the result split into a list.
       */
      public static List<String> listFrom(UserInfoResponse.UserInfoFull userInfoFull) {
        return listFrom(userInfoFull.looking == null ? 0 : userInfoFull.looking);
      }

      /**
       * The list order matches the bit order, so index i stands for the flag 1 << i: index 0 is 1
       * and index 3 is 8.
       */
      public static List<String> allValues() {
        Resources res = Application.getInstance().getResources();
        List<String> list = new ArrayList<>();
        list.add(res.getString(R.string.chat));
        list.add(res.getString(R.string.dates));
        list.add(res.getString(R.string.networking));
        list.add(res.getString(R.string.learning_language));
        return list;
      }

      /**
       * Reverses stringFrom: each list entry that equals a localized label adds that label's bit,
       * and unknown strings are skipped. An empty list gives 0 and a null list throws. A label
       * that appears twice is added twice, so the input is expected to hold each label at most
       * once.
       */
      public static Integer fromList(List<String> list) {
        Integer result = 0;
        Resources res = Application.getInstance().getResources();
        String chat = res.getString(R.string.chat);
        String dates = res.getString(R.string.dates);
        String networking = res.getString(R.string.networking);
        String learning_language = res.getString(R.string.learning_language);

        for (String s : list) {
          if (chat.equals(s)) {
            result += iLookingFor_Chat;
          } else if (dates.equals(s)) {
            result += iLookingFor_Dates;
          } else if (networking.equals(s)) {
            result += iLookingFor_Networking;
          } else if (learning_language.equals(s)) {
            result += iLookingFor_LanguageLearning;
          }
        }
        return result;
      }

      public static List<String> listFrom(Integer looking) {
        String s = stringFrom(looking);
        // The empty check is needed because splitting "" returns one empty element rather than an
        // empty list. Splitting on the separator assumes no label text contains ", ".
        return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(SEPARATOR)));
      }

    }

    /**
     * Height is shown as raw text from userheight. No id or choice list backs it, so the id-based
     * methods return 0, an empty list or do nothing.
     */
    public enum Height implements FuzdParserHelperEnumInterface{
      DYNAMIC_VALUE,;

      @Override
      public Integer getResId(UserInfoResponse.UserInfoFull userInfo) {
        return 0;
      }

      @Override
      public Integer getLabelResId() {
        return R.string.height;
      }

      @Override
      public Boolean getVisible(UserInfoResponse.UserInfoFull userInfo) {
        // Shown only when the height text is neither null nor empty.
        return !TextUtils.isEmpty(userInfo.userheight);
      }

      @Override
      public String getStringFrom(UserInfoResponse.UserInfoFull userInfo){
        return userInfo.userheight;
      }

      @Override
      public List<Pair<Integer, Integer>> getAllValueResIdPairs() {
        return new ArrayList<>();
      }

      /**
       * Writing an id has no effect here, because this field is plain text.
       */
      @Override
      public void saveTo(UserInfoResponse.UserInfoFull userInfoFull, Integer valueId) {

      }
    }

    /**
     * Same pattern as Height, but for the userweight text.
     */
    public enum Weight implements FuzdParserHelperEnumInterface{
      DYNAMIC_VALUE,;

      @Override
      public Integer getResId(UserInfoResponse.UserInfoFull userInfo) {
        return 0;
      }

      @Override
      public Integer getLabelResId() {
        return R.string.weight;
      }

      @Override
      public Boolean getVisible(UserInfoResponse.UserInfoFull userInfo) {
        return !TextUtils.isEmpty(userInfo.userweight);
      }

      @Override
      public String getStringFrom(UserInfoResponse.UserInfoFull userInfo){
        return userInfo.userweight;
      }

      @Override
      public List<Pair<Integer, Integer>> getAllValueResIdPairs() {
        return new ArrayList<>();
      }

      @Override
      public void saveTo(UserInfoResponse.UserInfoFull userInfoFull, Integer valueId) {

      }
    }

    /**
     * Each constant pairs the id stored in body_id with the string resource shown for it.
     */
    public enum Body implements FuzdParserHelperEnumInterface{
      SLENDER(1, R.string.slender),
      AVERAGE(2, R.string.average),
      ATHLETIC_AND_TONE(3, R.string.athletic_and_tone),
      MUSCULAR(4, R.string.muscular),
      FEW_EXTRA_POUNDS(5, R.string.few_extra_pounds),
      HEAVYSET(6, R.string.heavyset),
      ;

      public final Integer value;

      public final int resId;

      Body(int value, int resId) {
        this.value = value;
        this.resId = resId;
      }

      @Override
      public Integer getResId(UserInfoResponse.UserInfoFull userInfo) {
        // Linear scan over the constants. It returns 0 when body_id is null or matches no
        // constant, because Integer.equals(null) is false.
        for (Body i : Body.values()) {
          if (i.value.equals(userInfo.body_id)) {
            return i.resId;
          }
        }
        return 0;
      }

      @Override
      public Integer getLabelResId() {
        return R.string.body_type;
      }

      @Override
      public Boolean getVisible(UserInfoResponse.UserInfoFull userInfo) {
        // The range uses the values of the first and last constants, 1 to 6. A new constant added
        // outside that range would be hidden unless these bounds change.
        return userInfo.body_id != null && userInfo.body_id >= SLENDER.value && userInfo.body_id <= HEAVYSET.value;
      }

      @Override
      public String getStringFrom(UserInfoResponse.UserInfoFull userInfo){
        // Body values are resolved through getResId, so no raw text is supplied.
        return null;
      }

      @Override
      public List<Pair<Integer, Integer>> getAllValueResIdPairs() {
        // The pairs come out in declaration order, which is also ascending id order.
        List<Pair<Integer, Integer>> result = new ArrayList<>();
        for (Body b: values()) {
          result.add(new Pair<>(b.value, b.resId));
        }
        return result;
      }

      @Override
      public void saveTo(UserInfoResponse.UserInfoFull userInfoFull, Integer valueId) {
        // Stores the id as given, with no range check. A null id clears the field.
        userInfoFull.body_id = valueId;
      }
    }

    /**
     * Ids 1 to 8 are stored in ethnicity_id.
     */
    public enum Ethnicity implements FuzdParserHelperEnumInterface{
      ASIAN(1, R.string.asian),
      BLACK(2, R.string.black),
      LATINO(3, R.string.latino),
      MIDDLE_EASTERN(4, R.string.middle_eastern),
      MIXED(5, R.string.mixed),
      PACIFIC_ISLANDER(6, R.string.pacific_islander),
      WHITE(7, R.string.white),
      OTHER(8, R.string.other),
      ;

      public final Integer value;

      public final int resId;

      Ethnicity(int value, int resId) {
        this.value = value;
        this.resId = resId;
      }

      @Override
      public Integer getResId(UserInfoResponse.UserInfoFull userInfo) {
        for (Ethnicity i : Ethnicity.values()) {
          if (i.value.equals(userInfo.ethnicity_id)) {
            return i.resId;
          }
        }
        return 0;
      }

      @Override
      public Integer getLabelResId() {
        return R.string.ethnicity;
      }

      @Override
      public Boolean getVisible(UserInfoResponse.UserInfoFull userInfo) {
        // The bounds 0 and 9 are fixed numbers that match ASIAN (1) through OTHER (8). A ninth
        // constant would also need the upper bound raised.
        return userInfo.ethnicity_id != null && userInfo.ethnicity_id > 0 && userInfo.ethnicity_id < 9;
      }

      @Override
      public String getStringFrom(UserInfoResponse.UserInfoFull userInfo){
        return null;
      }

      @Override
      public List<Pair<Integer, Integer>> getAllValueResIdPairs() {
        List<Pair<Integer, Integer>> result = new ArrayList<>();
        for (Ethnicity e: values()) {
          result.add(new Pair<>(e.value, e.resId));
        }
        return result;
      }

      @Override
      public void saveTo(UserInfoResponse.UserInfoFull userInfoFull, Integer valueId) {
        userInfoFull.ethnicity_id = valueId;
      }

    }


    /**
     * Unlike the other enums, ids start at 0 here: MEN is 0, WOMAN is 1 and BOTH is 2.
     */
    public enum Like implements FuzdParserHelperEnumInterface {
      MEN(0, R.string.men),
      WOMAN(1, R.string.women),
      BOTH(2, R.string.both),
      ;

      public final Integer valueId;

      public final int resId;

      Like(int valueId, int resId) {
        this.valueId = valueId;
        this.resId = resId;
      }

      @Override
      public Integer getResId(UserInfoResponse.UserInfoFull userInfo) {
        for (Like i : Like.values()) {
          if (i.valueId.equals(userInfo.like)) {
            return i.resId;
          }
        }
        return 0;
      }

      @Override
      public Integer getLabelResId() {
        return R.string.i_like;
      }

      @Override
      public Boolean getVisible(UserInfoResponse.UserInfoFull userInfo) {
        // Visible for any non-null id, even one that matches no constant. In that case getResId
        // returns 0.
        return userInfo.like != null;
      }

      @Override
      public String getStringFrom(UserInfoResponse.UserInfoFull userInfo) {
        return null;
      }

      @Override
      public List<Pair<Integer, Integer>> getAllValueResIdPairs() {
        List<Pair<Integer, Integer>> result = new ArrayList<>();
        for (Like l: values()) {
          result.add(new Pair<>(l.valueId, l.resId));
        }
        return result;
      }

      @Override
      public void saveTo(UserInfoResponse.UserInfoFull userInfoFull, Integer valueId) {
        userInfoFull.like = valueId;
      }

    }

    /**
     * Ids are stored in is_male. A_MAN is 1 and A_WOMAN is 0, so declaration order is not
     * ascending id order, and the choice list puts the man option first.
     */
    public enum IAm implements FuzdParserHelperEnumInterface {
      A_MAN(1, R.string.a_man),
      A_WOMAN(0, R.string.a_woman),;

      public final Integer valueId;

      public final int resId;

      IAm(int valueId, int resId) {
        this.valueId = valueId;
        this.resId = resId;
      }

      @Override
      public Integer getResId(UserInfoResponse.UserInfoFull userInfo) {
        for (IAm i : IAm.values()) {
          if (i.valueId.equals(userInfo.is_male)) {
            return i.resId;
          }
        }
        return 0;
      }

      @Override
      public Integer getLabelResId(){
        return R.string.i_am;
      }

      @Override
      public Boolean getVisible(UserInfoResponse.UserInfoFull userInfo){
        // Any non-null is_male counts as set, including values other than 0 and 1.
        return userInfo.is_male != null;
      }

      @Override
      public String getStringFrom(UserInfoResponse.UserInfoFull userInfo){
        return null;
      }

      @Override
      public List<Pair<Integer, Integer>> getAllValueResIdPairs() {
        List<Pair<Integer, Integer>> result = new ArrayList<>();
        for (IAm i: values()) {
          result.add(new Pair<>(i.valueId, i.resId));
        }
        return result;
      }

      @Override
      public void saveTo(UserInfoResponse.UserInfoFull userInfoFull, Integer valueId) {
        userInfoFull.is_male = valueId;
      }

    }
  }

}
