// Stand-in for the Facebook SDK's CallbackManager: routes activity results to the registered
// callback.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Returns true if a callback was registered and was told the result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
