/*
 * An Android account authenticator in which every callback returns null and none uses the response
 * object passed in, so it adds no accounts, issues no tokens and checks no credentials. It keeps
 * no state of its own; the two constructors only pass a Context, or null, to the superclass.
 */
package syvitor.tele_patient.BGX;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

public class AccountAuthenticator extends AbstractAccountAuthenticator
{
    /**
     * The no-argument form hands null to the superclass in place of a Context.
     */
    public AccountAuthenticator()
    {
        super(null);
    }

    public AccountAuthenticator(Context context)
    {
        super(context);
    }
    
    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType)
    {
        return null;
    }
    
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options)
    {
        return null;
    }
    
    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
    {
        return null;
    }
    
    @Override
    public String getAuthTokenLabel(String authTokenType)
    {
        return null;
    }
    
    /**
     * Returns no token Bundle and never calls response, so a token request gets no result from
     * this class.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options)
    {
        return null;
    }
    
    /**
     * Gives no feature answer either; null is returned whatever features are asked for.
     */
    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
    {
        return null;
    }
    
    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options)
    {
        return null;
    }
}
