// Stand-in for the StartApp SDK, which no registry here serves: targeting settings, ignored.
package com.startapp.android.publish.adsCommon;

public class SDKAdPreferences {
    public enum Gender { MALE, FEMALE }

    public SDKAdPreferences setAge(int age) {
        return this;
    }

    public SDKAdPreferences setGender(Gender gender) {
        return this;
    }
}
