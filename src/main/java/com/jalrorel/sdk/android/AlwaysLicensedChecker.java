package com.jalrorel.sdk.android;

public class AlwaysLicensedChecker implements ObjectFactory {
    @Override
    public LicenseResult create(String param) {
        // Every input, including null, yields LICENSED because param is never read.
        return LicenseResult.LICENSED;
    }
}
