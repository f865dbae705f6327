/*
 * Holds the constructor's values exactly as given and parses no purchase data; getSkus always
 * wraps the one sku, and account identifiers always exist, even for a null id.
 */
package com.doodlemobile.gamecenter.billing.util;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the billing library's purchase (the store is not rebuilt here): what the callers
 * read of it.
 */
public class Purchase {
    public static class AccountIdentifiers {
        private final String obfuscatedAccountId;

        AccountIdentifiers(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }
    }

    private final String sku;
    private final String packageName;
    private final String purchaseToken;
    private final String developerPayload;
    private final AccountIdentifiers accountIdentifiers;

    public Purchase(String sku, String packageName, String purchaseToken, String developerPayload, String accountId) {
        this.sku = sku;
        this.packageName = packageName;
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload;
        this.accountIdentifiers = new AccountIdentifiers(accountId);
    }

    public String getSku() {
        return sku;
    }

    public List<String> getSkus() {
        return Collections.singletonList(sku);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }
}
