/*
 * Keeps the player's hint balances and purchased unlocks, persists them in an EncryptedPreferences
 * store, and starts in-app purchases through a BillingHelper. The constructor loads saved state,
 * granting a starter bundle on an early first run. It then starts billing setup, whose listener
 * classes in this package write the package-private fields and call saveAll. Purchase methods need
 * billingReady and otherwise show a stored error message. The add and use methods change a balance
 * and save it at once.
 */
package com.bellara.codebreaker.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bellara.codebreaker.R;

import java.lang.reflect.Field;

public class PurchaseManager
{
    public int oneDigitHints =0;    // number of available hints of each type
    public int someDigitsHints=0;
    public int shuffleCodeHints=0;


    public String extraData;

    public com.bellara.codebreaker.billing.BillingHelper billingHelper;
    boolean colorTrackerUnlocked=false;
    boolean unlockLengths67=false;
    boolean unlockLengths89=false;
    /**
     * Starts false and is set by the billing listeners or by a setup failure; it gates every
     * purchase method and dispose.
     */
    boolean billingReady;


    private EncryptedPreferences prefs;
    Activity activity;
    private PurchaseSaver uiUpdater;

    /**
     * Holds the first-run flags and the purchase error message shown when billing is not ready.
     */
    AppSettings licenseState;
    /**
     * Field initializers run before the constructor body, so the listeners exist before setup
     * starts.
     */
    com.bellara.codebreaker.billing.OnQueryInventoryFinishedListener inventoryListener = new PurchaseInventoryListener(this);
    com.bellara.codebreaker.billing.OnPurchaseCompleteListener purchaseListener = new PurchaseFinishedListener(this);
    com.bellara.codebreaker.billing.OnConsumeCompleteListener consumeListener =  new ConsumptionFinishedListener(this);



    public PurchaseManager(Activity activity1)
    {
        // The same characters form part of the preferences key and the billing key.
        char base64Key[] = "YOUR_BASE64_PUBLIC_KEY".toCharArray();

        this.activity=activity1;

        licenseState = new AppSettings(activity.getApplicationContext());
        uiUpdater = new PurchaseSaver(activity, this);

        extraData="";

        //
        // Initialize preferences object with name, ID key, and enable encryption of contents
        prefs = new EncryptedPreferences(activity, "uicache", (new String(base64Key))+Build.SERIAL, true);

        // Must run after prefs, licenseState and uiUpdater are set, because it reads prefs and
        // calls savePreference and uiUpdater.save.
        loadState();

        // create the helper, passing it our activity and base64 key
        try
        {
            String key = new String(base64Key);
            billingHelper = new com.bellara.codebreaker.billing.BillingHelper(activity,key);
        }
        catch(Exception exc)
        {
            com.b.a.d.c("ERROR: mHelper failed for some unknown reason during initialization.");
            com.b.a.d.a(exc);
            // Returning here leaves billingReady false, so purchase methods show the error dialog
            // and dispose does nothing.
            return;
        }



        billingHelper.enableDebugLogging(false);


        // Start setup
        try
        {
            billingHelper.startSetup( new InventoryQueryListener(this));
        }
        catch(Exception excep)
        {
            // setup error: shut down gracefully
            if(licenseState.isPitems())
                licenseState.setPitemsErrorMessage(activity.getString(R.string.purchase_error_notsetup));

            billingReady = false;
            // Records the failed state in the settings so it is kept alongside the error message.
            licenseState.setPitems(billingReady);
            com.b.a.d.c("ERROR: mHelper crashed during start up or setup.");
            com.b.a.d.a(excep);

        }
    }

    void showErrorDialog(String text)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setTitle(com.bellara.codebreaker.R.string.purchase_error_title);
        alert.setMessage(text);
        alert.setIcon(com.bellara.codebreaker.R.drawable.ic_launcher);

        alert.setNeutralButton(com.bellara.codebreaker.R.string.bt_ok, null);
        AlertDialog dialog = alert.create();
        dialog.show();
    }

    /**
     * Only Boolean and Integer values are stored, both as strings; any other type is ignored, but
     * uiUpdater.save still runs. Every call triggers a save, so saveAll saves seven times.
     */
    final void savePreference(String name, Object value)
    {
        if(value instanceof Boolean)
        {
            Boolean arg =(Boolean)value;
            prefs.put(name, arg.toString());
        }

        if(value instanceof Integer)
        {
            int n= (Integer)value;
            prefs.put(name, Integer.toString(n));
        }

        uiUpdater.save();
    }

    /**
     * For a missing or empty entry, the six known keys default to "0" or "false"; any other key
     * returns the stored value unchanged, which may be null.
     */
    private String readPreference(String name)
    {
        String value = prefs.get(name);

        if(value == null || value.equals(""))
        {
            if(name.equals("one_digit") || name.equals("some_digits") || name.equals("shuffle_code"))
                value ="0";

            if(name.equals("color_tracker") || name.equals("unlock_lengths_67") || name.equals("unlock_lengths_89"))
                value ="false";
        }

        return value;
    }

    final void saveAll()
    {
        savePreference("one_digit", oneDigitHints);
        savePreference("some_digits", someDigitsHints);
        savePreference("shuffle_code", shuffleCodeHints);
        savePreference("color_tracker", colorTrackerUnlocked);
        savePreference("unlock_lengths_67", unlockLengths67);
        savePreference("unlock_lengths_89", unlockLengths89);
        uiUpdater.save();
    }


    private void loadState()
    {
        oneDigitHints = Integer.parseInt(readPreference("one_digit"));
        someDigitsHints = Integer.parseInt(readPreference("some_digits"));
        shuffleCodeHints = Integer.parseInt(readPreference("shuffle_code"));
        colorTrackerUnlocked = Boolean.parseBoolean(readPreference("color_tracker"));
        unlockLengths67 = Boolean.parseBoolean(readPreference("unlock_lengths_67"));
        unlockLengths89 = Boolean.parseBoolean(readPreference("unlock_lengths_89"));


        // limitTime is 3,600,000 ms. installTime becomes install time plus one hour, so a run
        // 1,800,000 ms after install passes the check and a run 2 hours after does not.
        long limitTime = 1000*60*60;  // one hour
        long now = System.currentTimeMillis();
        long installTime = getFirstInstallTime()+limitTime;


        // on the first run, award 5, 2, 2 hints if the app was installed less than an hour ago
        if(licenseState.isTutorialFirstTime()==false && licenseState.isPurchaseFirstTime()==false)
        {
            if(installTime > now)
            {
                oneDigitHints=5;
                someDigitsHints=2;
                shuffleCodeHints=2;

                savePreference("one_digit", oneDigitHints);
                savePreference("some_digits", someDigitsHints);
                savePreference("shuffle_code", shuffleCodeHints);
            }

            // Set whether or not the hour has passed, so the starter bundle is considered only
            // once.
            licenseState.setPurchaseFirstTime(true);
        }


        uiUpdater.save();
    }

    /**
     * Reads firstInstallTime by reflection. If any caught exception leaves it at 0, the current
     * time is used instead, which makes loadState treat the app as just installed.
     */
    private Long getFirstInstallTime()
    {
        PackageManager packageManager = activity.getApplicationContext().getPackageManager();
        long firstInstallTime = 0;

        try
        {
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            Field firstInstallTimeField = null;
            firstInstallTimeField = PackageInfo.class.getField("firstInstallTime");
            firstInstallTime = firstInstallTimeField.getLong(packageInfo);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }

        if(firstInstallTime==0)
            firstInstallTime = System.currentTimeMillis();

        return firstInstallTime;
    }

    /**
     * All purchase flows share request code 10001 and an empty payload string.
     */
    public void purchaseOneDigit()
    {
        if(billingReady)
            billingHelper.launchPurchaseFlow(activity, "one_digit", 10001,purchaseListener,"");
        else
            showErrorDialog(licenseState.getPitemsErrorMessage());
    }

    public void addOneDigit(int amount)
    {
        oneDigitHints = oneDigitHints + amount;
        savePreference("one_digit", oneDigitHints);
    }

    public void purchaseShuffleCode()
    {
        if(billingReady)
            billingHelper.launchPurchaseFlow(activity, "shuffle_code", 10001, purchaseListener, "");
        else
            showErrorDialog(licenseState.getPitemsErrorMessage());
    }

    public void addSomeDigits(int amount)
    {
        someDigitsHints = someDigitsHints + amount;
        savePreference("some_digits", someDigitsHints);
    }


    public void purchaseSomeDigits()
    {
        if(billingReady)
            billingHelper.launchPurchaseFlow(activity, "some_digits", 10001, purchaseListener, "");
        else
            showErrorDialog(licenseState.getPitemsErrorMessage());
    }

    public void addShuffleCode(int amount)
    {
        shuffleCodeHints = shuffleCodeHints + amount;
        savePreference("shuffle_code", shuffleCodeHints);
    }


    /**
     * Does nothing when the item is already owned; an error dialog appears only when billing is
     * not ready.
     */
    public void purchaseColorTracker()
    {
        if(billingReady)
        {
            if(colorTrackerUnlocked == false)
                billingHelper.launchPurchaseFlow(activity, "color_tracker", 10001, purchaseListener, "");
        }
        else
            showErrorDialog(licenseState.getPitemsErrorMessage());
    }


    public void purchaseUnlockLengths67()
    {
        if(billingReady)
        {
            if(unlockLengths67 == false)
                billingHelper.launchPurchaseFlow(activity, "unlock_lengths_67", 10001, purchaseListener, "");
        }
        else
            showErrorDialog(licenseState.getPitemsErrorMessage());
    }


    public void purchaseUnlockLengths89()
    {
        if(billingReady)
        {
            if(unlockLengths89 == false)
                billingHelper.launchPurchaseFlow(activity, "unlock_lengths_89", 10001, purchaseListener, "");
        }
        else
            showErrorDialog(licenseState.getPitemsErrorMessage());
    }

    public boolean isColorTrackerUnlocked()
    {
        return colorTrackerUnlocked;
    }

    public boolean isUnlockLengths67()
    {
        return unlockLengths67;
    }

    public boolean isUnlockLengths89()
    {
        return unlockLengths89;
    }

    /**
     * Returns false and leaves the balance unchanged when it is zero; otherwise spends one hint,
     * saves it, and returns true.
     */
    public boolean useOneDigit()
    {
        boolean result;

        if(oneDigitHints==0)
            result = false;
        else
        {
            oneDigitHints--;
            savePreference("one_digit", oneDigitHints);
            result=true;
        }

        return result;
    }

    public boolean useSomeDigits()
    {
        boolean result;
        if(someDigitsHints==0)
            result=false;
        else
        {
            someDigitsHints--;
            savePreference("some_digits", someDigitsHints);
            result=true;
        }

        return result;
    }

    public boolean useShuffleCode()
    {
        boolean result;

        if(shuffleCodeHints==0)
            result=false;
        else
        {
            shuffleCodeHints--;
            savePreference("shuffle_code", shuffleCodeHints);
            result=true;
        }

        return result;
    }


    /**
     * Disposes the helper only when billing reached the ready state.
     */
    public void dispose()
    {
        if(billingReady)
            billingHelper.dispose();
    }
}
