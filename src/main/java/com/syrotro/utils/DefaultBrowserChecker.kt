package com.syrotro.utils

import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import annotations.NonNull2

/**
 * Utility class to detect if the app is the default browser.
 * Uses multiple checking methods.
 */
class DefaultBrowserChecker(@NonNull2 private val context: Context) {

    // Cache for performance and state tracking
    private var cachedResult: Boolean? = null
    private var cacheTimestamp: Long = 0L
    /**
     * Set while performCheckWithRetries runs; checks made during that time get the previous cache
     * instead.
     */
    private var checkInProgress = false

    /**
     * Checks if this app is the default browser using multiple methods.
     *
     * @return true if this app is the default browser, false otherwise
     */
    fun isDefaultBrowser(): Boolean {
        val now = System.currentTimeMillis()

        // Skip check if already in progress
        if (checkInProgress) {
            Log.d("DefaultBrowserChecker", "Check in progress, returning cached state: ${cachedResult ?: false}")
            // No result yet counts as false.
            return cachedResult ?: false
        }

        // Return cached result if still valid (2 seconds cache)
        cachedResult?.let { cached ->
            if (now - cacheTimestamp < 2000L) {
                Log.d("DefaultBrowserChecker", "Using cached state: $cached")
                return cached
            }
        }

        // The performCheckWithRetries call refreshes the cache.
        return performCheckWithRetries()
    }

    /**
     * Performs the actual default browser check using multiple methods.
     */
    private fun checkDefaultBrowser(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The || short-circuits, so PackageManager is consulted only when the role is not
            // held.
            checkViaRoleManager() || checkViaPackageManager()
        } else {
            checkViaPackageManager()
        }
    }

    /**
     * Checks default browser status using RoleManager (Android 10+).
     */
    private fun checkViaRoleManager(): Boolean {
        return try {
            val roleManager = context.getSystemService(RoleManager::class.java)
            val isDefault = roleManager?.isRoleHeld(RoleManager.ROLE_BROWSER) ?: false
            Log.d("DefaultBrowserChecker", "RoleManager check result: $isDefault")
            isDefault
        } catch (e: Exception) {
            Log.w("DefaultBrowserChecker", "RoleManager check failed", e)
            false
        }
    }

    /**
     * Checks default browser status using PackageManager.
     * Fallback method.
     */
    private fun checkViaPackageManager(): Boolean {
        return try {
            // Any https URL works as a probe. With no default chosen, resolveActivity returns the
            // system chooser, whose package differs from ours.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"))
            intent.addCategory(Intent.CATEGORY_BROWSABLE)

            val resolveInfo = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)

            val isDefault = resolveInfo?.activityInfo?.packageName == context.packageName
            Log.d("DefaultBrowserChecker", "PackageManager check result: $isDefault (resolved: ${resolveInfo?.activityInfo?.packageName})")

            isDefault
        } catch (e: Exception) {
            Log.w("DefaultBrowserChecker", "PackageManager check failed", e)
            false
        }
    }

    /**
     * Performs check with retry logic for edge cases.
     */
    fun performCheckWithRetries(): Boolean {
        checkInProgress = true

        var lastResult = false
        try {
            var attempts = 0
            val maxAttempts = 2

            // Runs at most two checks. If both agree, the loop breaks; otherwise the second result
            // is kept.
            while (attempts < maxAttempts) {
                val result = checkDefaultBrowser()

                if (attempts > 0) {
                    // Check if we got consistent results
                    if (lastResult == result) {
                        Log.d("DefaultBrowserChecker", "Consistent result after $attempts retries: $lastResult")
                        break
                    } else {
                        Log.w("DefaultBrowserChecker", "Inconsistent result at attempt $attempts: $result vs $lastResult")
                        if (attempts < maxAttempts - 1) {
                            // Wait before retry
                            Thread.sleep(100)
                        }
                    }
                }

                lastResult = result
                attempts++
            }

            // Update cache with final result
            cachedResult = lastResult
            // Stamped after the checks finish, so the 2000 ms window starts then.
            cacheTimestamp = System.currentTimeMillis()

            Log.d("DefaultBrowserChecker", "Default browser check result: $lastResult")
        } catch (e: Exception) {
            Log.e("DefaultBrowserChecker", "Error checking default browser status", e)
            // Keep previous cache on error
            return cachedResult ?: false
        } finally {
            // Cleared even on error so later calls are not stuck on the cached path.
            checkInProgress = false
        }
        return lastResult
    }

    /**
     * Clears the cache to force a fresh check on next call.
     */
    fun clearCache() {
        Log.d("DefaultBrowserChecker", "Clearing cache")
        // With the cache cleared, the next isDefaultBrowser call always runs fresh checks.
        cachedResult = null
        cacheTimestamp = 0L
    }

    companion object {

    }
}
