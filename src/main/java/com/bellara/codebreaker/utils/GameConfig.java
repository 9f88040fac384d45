/*
 * Holds a game's code length and difficulty level and derives the hint allowance and attempt limit
 * from them. The setters replace out-of-range input with defaults (length 4, level 0), so most
 * values land on a case in the lookup switches. copyTo passes both values through another
 * instance's setters.
 */
package com.bellara.codebreaker.utils;

import android.content.Context;

public class GameConfig
{
    private Context context;
    private int codeLength;
    private int level;


    public GameConfig(Context ctx)
    {
        this.context = ctx;
        codeLength = 4;
        level = 0;
    }

    public int getLevel()
    {
        return level;
    }

    /**
     * Accepts 3 through 9 inclusive; any other value, such as 2 or 10, becomes 4.
     */
    public void setCodeLength(int value)
    {
        if(value >= 3 && value<= 9)
            codeLength = value;
        else
            codeLength = 4;
    }


    /**
     * Uses the destination's setters, so the same range checks apply there; the two values are
     * independent, so their order does not matter.
     */
    public void copyTo(GameConfig destination)
    {
        destination.setLevel(this.getLevel());
        destination.setCodeLength(this.codeLength);
    }

    public int getCodeLength()
    {
        return codeLength;
    }

    /**
     * Only values of 4 or more are replaced with 0. Negative values are kept, and they then fall
     * outside every case in getMaxHints and getAttemptLimit.
     */
    public void setLevel(int value)
    {
        if(value < 4)
            level = value;
        else
            level = 0;
    }

    /**
     * Level 0 gives 3 hints, 1 gives 2, and 2 gives 1. Level 3, or any level with no case, keeps
     * the starting value of 3.
     */
    public int getMaxHints()
    {
        int result=3;

        switch(this.level)
        {
            case 0:
                result = 3;
                break;
            case 1:
                result = 2;
                break;
            case 2:
                result = 1;
                break;
        }

        return result;
    }

    /**
     * Levels 0 to 2 give a limit that grows with code length and drops by 4 per level step. Level
     * 0 starts at 14, 16, 18, 20, 24, 28 and 30 for lengths 3 to 9. For example, length 6 at level
     * 1 gives 20 minus 4 = 16. Level 3 gives 50000 for every length, and a level with no case
     * leaves 0.
     */
    public int getAttemptLimit()
    {
        // Serves as the "unlimited" value returned for level 3.
        final int INFINITE=50000;
        int result=0;

        switch(codeLength)
        {
            case 3:
                switch(level)
                {
                    case 0:
                        result = 14;
                        break;

                    case 1:
                        result = 10;
                        break;

                    case 2:
                        result = 6;
                        break;

                    case 3:
                        result = INFINITE;  // unlimited
                        break;
                }
                break;

            case 4:
                    switch(level)
                    {
                        case 0:
                            result = 16;
                            break;

                        case 1:
                            result = 12;
                            break;

                        case 2:
                            result = 8;
                            break;

                        case 3:
                            result = INFINITE;  // unlimited
                            break;
                    }

               break;

            case 5:
                switch(level)
                {
                    case 0:
                        result = 18;
                        break;

                    case 1:
                        result = 14;
                        break;

                    case 2:
                        result = 10;
                        break;

                    case 3:
                        result =INFINITE; // unlimited
                        break;
                }
                break;

            case 6:
                switch(level)
                {
                    case 0:
                        result = 20;
                        break;

                    case 1:
                        result = 16;
                        break;

                    case 2:
                        result = 12;
                        break;

                    case 3:
                        result =INFINITE; // unlimited
                        break;
                }
                break;

            case 7:
                switch(level)
                {
                    case 0:
                        result = 24;
                        break;

                    case 1:
                        result = 20;
                        break;

                    case 2:
                        result = 16;
                        break;

                    case 3:
                        result =INFINITE; // unlimited
                        break;
                }
                break;

            case 8:
                switch(level)
                {
                    case 0:
                        result = 28;
                        break;

                    case 1:
                        result = 24;
                        break;

                    case 2:
                        result = 20;
                        break;

                    case 3:
                        result =INFINITE; // unlimited
                        break;
                }
                break;

            case 9:
                switch(level)
                {
                    case 0:
                        result = 30;
                        break;

                    case 1:
                        result = 26;
                        break;

                    case 2:
                        result = 22;
                        break;

                    case 3:
                        result =INFINITE; // unlimited
                        break;
                }
        }

        return result;
    }

}
