/*
 * Counts game attempts per code length and gives the player a free hint of a type once that type's
 * counter reaches a threshold. Thresholds fall as the code gets longer. Three counters per length
 * live in an EncryptedPreferences store. recordAttempt reads all three, awardIfEligible adds the
 * new attempt to each, tests it, and writes it back (zero after an award). grantFreeHint credits
 * the PurchaseManager and shows a message.
 */
package com.bellara.codebreaker.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.bellara.codebreaker.R;

public class FreeHintAwarder
{
    private PurchaseManager purchaseManager;
    private Activity activity;
    private EncryptedPreferences prefs;

    public FreeHintAwarder(Context ctx, PurchaseManager purchaseManager)
    {
        // The context must be an Activity, or this cast throws ClassCastException; the Activity is
        // needed for string lookups and the award dialog.
        activity = (Activity)ctx;
        this.purchaseManager= purchaseManager;
        // The store is opened with the device serial as its key argument, so saved counters depend
        // on that value.
        prefs = new EncryptedPreferences(activity, "errorlog", Build.SERIAL, true);
    }



    /**
     * A missing or empty entry reads as 0; a non-numeric stored value would throw
     * NumberFormatException.
     */
    private int readPref(String name)
    {
        String value = prefs.get(name);

        if(value == null || value.equals(""))
            value = "0";

        return Integer.parseInt(value);
    }

    private void writePref(String name, String value)
    {
        prefs.put(name, value);
    }


    /**
     * Each call advances all three counters for this length by one. Lengths outside 3 to 9 match
     * no case in awardIfEligible, so their counters keep growing and are saved but never award.
     */
    public void recordAttempt(int codeLength)
    {
        int oneDigitCount,someDigitsCount,shuffleCodeCount;

        // read all counter values
        oneDigitCount = readPref("pref_onedigit_"+codeLength);
        someDigitsCount = readPref("pref_somedigits_"+codeLength);
        shuffleCodeCount = readPref("pref_shufflecode_"+codeLength);

        this.awardIfEligible(1, oneDigitCount+1,codeLength,"pref_onedigit_"+codeLength);
        this.awardIfEligible(2, someDigitsCount+1,codeLength, "pref_somedigits_"+codeLength);
        this.awardIfEligible(3, shuffleCodeCount+1, codeLength, "pref_shufflecode_"+codeLength);

    }



    /**
     * counter already includes this attempt. One-digit thresholds run from 30 at length 3 down by
     * 2 per extra digit to 18 at length 9. Some-digits thresholds are 10 higher and shuffle
     * thresholds 20 higher. Example: at length 5 a stored one-digit count of 25 arrives as 26,
     * which meets 26, so a hint is granted and 0 is stored.
     */
    private void awardIfEligible(int hintType, int counter,int codeLength,String prefName)
    {
        boolean isOneDigit = hintType==1? true:false;
        boolean isSomeDigits = hintType==2? true:false;
        boolean isShuffleCode = hintType==3? true:false;

        switch(codeLength)
        {
            case 3:
                // && binds tighter than ||, so only the threshold paired with the current hint
                // type can match.
                if(counter >= 30 && isOneDigit || counter >= 40 && isSomeDigits || counter >= 50 && isShuffleCode)
                {
                    this.grantFreeHint(hintType);
                    counter=0;
                }
                break;

            case 4:
                if(counter >= 28 && isOneDigit || counter >= 38 && isSomeDigits || counter >= 48 && isShuffleCode)
                {
                    this.grantFreeHint(hintType);
                    counter=0;
                }
                break;

            case 5:
                if(counter >= 26 && isOneDigit || counter >= 36 && isSomeDigits || counter >= 46 && isShuffleCode)
                {
                    this.grantFreeHint(hintType);
                    counter=0;
                }
                break;

            case 6:
                if(counter >= 24 && isOneDigit || counter >= 34 && isSomeDigits || counter >= 44 && isShuffleCode)
                {
                    this.grantFreeHint(hintType);
                    counter=0;
                }
                break;

                case 7:
                    if(counter >= 22 && isOneDigit || counter >= 32 && isSomeDigits || counter >= 42 && isShuffleCode)
                    {
                        this.grantFreeHint(hintType);
                        counter=0;
                    }
                    break;


            case 8:
                if(counter >= 20 && isOneDigit || counter >= 30 && isSomeDigits || counter >= 40 && isShuffleCode)
                {
                    this.grantFreeHint(hintType);
                    counter=0;
                }
                break;

            case 9:
                if(counter >= 18 && isOneDigit || counter >= 28 && isSomeDigits || counter >= 38 && isShuffleCode)
                {
                    this.grantFreeHint(hintType);
                    counter=0;
                }
                break;
        }

        // store updated counter value
        writePref(prefName, Integer.toString(counter));

    }

    /**
     * Types 1, 2 and 3 credit one hint of the matching kind, and PurchaseManager saves it. The
     * message is shown for any type value, even one that credits nothing.
     */
    private void grantFreeHint(int hintType)
    {
        switch(hintType)
        {
            case 1: // one digit
                purchaseManager.addOneDigit(1);
                break;

            case 2: // some digits
                purchaseManager.addSomeDigits(1);
                break;

            case 3:
                purchaseManager.addShuffleCode(1); // shuffle code
                break;

        }

        // show message about token awarding
        MessageLauncher dialog = new MessageLauncher(activity);
        dialog.showMessage(activity.getString(R.string.hint_freehint),activity.getString(R.string.hint_hintawarded),hintType);

    }

}
