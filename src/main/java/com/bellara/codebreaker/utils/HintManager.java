/*
 * Produces hints about a secret code, given as one string per position, and shows each in a
 * MessageLauncher dialog. One kind shows a single random position not yet shown by it. Another
 * shows a length-dependent number of positions with the rest masked as "?". The third shows the
 * code in a different order. Flags record which kinds were used, and hintsUsed adds a cost of 1, 2
 * or 3 per use. reset clears the flags and cost and leaves revealedIndices for revealOneDigit to
 * rebuild on its next call.
 */
package com.bellara.codebreaker.utils;

import android.content.Context;

import com.bellara.codebreaker.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class HintManager
{
    private Context context;
    private MessageLauncher dialogHelper;
    private boolean oneDigitRevealed;
    private boolean someDigitsRevealed;
    private boolean shuffleRevealed;
    /**
     * Positions already shown by revealOneDigit, with -1 marking an unused slot; revealedCount is
     * the next slot to fill.
     */
    private int[] revealedIndices;
    private int revealedCount;
    private int hintsUsed;

    public HintManager(Context ctx)
    {
        this.context = ctx;
        dialogHelper = new MessageLauncher(ctx);
        reset();

    }

    /**
     * Returns an int in [min, max] inclusive. The range is computed as a long so that max - min +
     * 1 cannot overflow int. floor(range * fraction) lies in [0, range - 1], so with min 0 and max
     * 3, a fraction of 0.6 gives 2. Only the last of the ten draws is kept.
     */
    private int randomInRange(int min, int max)
    {
        // generate random number with double in [0,1)
        Random rand = new Random();
        long range = (long) max - (long) min + 1;
        long randomNumber = 0;

        for(int i=0;i<10;i++)
        {
            double fraction = rand.nextDouble();
            randomNumber =  (long)(range * fraction);
        }

        return (int)(randomNumber + min);
    }

    private void showToast(String body,String footer)
    {
        dialogHelper.showMessage(context.getString(R.string.hint_toast_title), body,footer);
    }

    public void reset()
    {
        oneDigitRevealed = false;
        someDigitsRevealed = false;
        shuffleRevealed = false;
        hintsUsed = 0;
    };

    /**
     * Compares element by element with equals; the first array must hold no nulls.
     */
    private boolean arraysEqual(String[] array1,String[] array2)
    {
        if(array1.length == array2.length)
        {
            for(int i=0;i<array1.length;i++)
            {
                boolean result = array1[i].equals(array2[i]);
                if(result == false)
                {
                    return false;
                }
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    private String joinCodes(String[] data)
    {
        String result = "";

        for(String chunk : data)
        {
            result += chunk;
        }

        return result;
    }



    /**
     * The shown-positions list is rebuilt on the first call after reset and again once no -1 slot
     * is left, so positions repeat only after every one has been shown. The method then draws
     * until it finds a position not in the list. For example, at length 4 with {2, 0} already
     * shown, only 1 or 3 can come out.
     */
    public void revealOneDigit(String[] code)
    {
        int length = code.length;
        int freeSlots = 0;

        if(oneDigitRevealed == false)
        {
            revealedCount = 0;
            revealedIndices = new int[length];

            for(int i=0;i<length;i++)
            {
                revealedIndices[i]=-1;
            }
        }

        // if all indices exhausted
        for(int i=0;i<length;i++)
        {
            if(revealedIndices[i] == -1)
                freeSlots++;
        }
        if(freeSlots <= 0)
        {
            revealedCount = 0;
            revealedIndices = new int[length];

            for(int i=0;i<length;i++)
            {
                revealedIndices[i]=-1;
            }

        }

        oneDigitRevealed = true;
        int index = randomInRange(0,length-1);


        boolean indexExists = true;

        // Ends because the list holds fewer distinct positions than the code has, so at least one
        // draw can succeed.
        while(indexExists)
        {
            indexExists = false;
            index = randomInRange(0,length-1);

            for(int i=0;i<length;i++)
            {
                if(revealedIndices[i] == index)
                {
                    indexExists = true;
                    break;
                }
            }
        }
        // revealedCount is below length here because a full list was cleared above.
        revealedIndices[revealedCount] = index;
        revealedCount++;
        showToast(context.getString(R.string.hint_toast_onedigit), code[index]);
        hintsUsed += 1;
    }

    /**
     * The count shown is 1 for length 3, 2 for lengths 4 and 5, 3 for 6 and 7, 4 for 8 and 9, and
     * 1 otherwise. Each pick redraws until it hits a still-masked slot, so for length 5 the result
     * might be "?3??7". The cost is 2.
     */
    public void revealSomeDigits(String[] code)
    {
        int digitsToReveal=2;
        int codeLength = code.length;
        String[] revealedDigits = new String[codeLength];

        for(int i=0;i<codeLength;i++)
        {
            revealedDigits[i] = "?";
        }

        switch(codeLength)
        {
            case(3):
                digitsToReveal=1;
                break;

            case(4):
                digitsToReveal=2;
                break;

            case(5):
                digitsToReveal=2;
                break;

            case(6):
            case(7):
                digitsToReveal=3;
                break;

            case(8):
                digitsToReveal=4;
                break;

            case(9):
                digitsToReveal=4;
                break;

            default:
                digitsToReveal=1;
        }


        for(int i=0;i<digitsToReveal;i++)
        {
            randomInRange(0,codeLength-1);
            while(true)
            {
                int index = randomInRange(0,codeLength-1);
                if(revealedDigits[index].equals("?"))
                {
                    revealedDigits[index] = code[index];
                    break;
                }
            }
        }


        showToast(context.getString(R.string.hint_toast_somedigits), joinCodes(revealedDigits));
        someDigitsRevealed = true;
        hintsUsed += 2;
    }

    public boolean isOneDigitRevealed()
    {
        return oneDigitRevealed;
    }

    /**
     * Shuffles a clone, leaving the caller's array untouched, and repeats until the order differs
     * from the original. The code needs at least two unequal elements for the loop to end. The
     * cost is 3.
     */
    public void shuffleCode(String[] code)
    {
        String[] shuffledCode = new String[code.length];
        List<String> list = Arrays.asList(code.clone());

        do
        {
            Collections.shuffle(list);
            // toArray fills shuffledCode in place because it already has the list's size.
            shuffledCode = list.toArray(shuffledCode);

        } while (arraysEqual(shuffledCode , code));

        showToast(context.getString(R.string.hint_toast_shufflecode), joinCodes(shuffledCode));
        shuffleRevealed = true;
        hintsUsed = hintsUsed + 3;

    }

    public boolean isSomeDigitsRevealed()
    {
        return someDigitsRevealed;
    }

    public boolean isShuffleRevealed()
    {
        return shuffleRevealed;
    }

    public boolean allHintsRevealed()
    {
        return oneDigitRevealed && someDigitsRevealed && shuffleRevealed;
    }

    public int getHintsUsed()
    {
        return hintsUsed;
    }
}
