/*
 * Stand-in for Google Play services' Google+ API (outside login SDK): the current person is the
 * client's signed-in account.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public class Plus {

    public static final String API = "Plus.API";
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    public static final People PeopleApi = new People();

    public static class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            return client.isConnected() ? new Person(client.getAccountId()) : null;
        }
    }
}
