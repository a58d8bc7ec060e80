package com.syrotro.utils

import android.net.Uri
import java.net.URLDecoder

/**
 * Utility for extracting URLs from redirect tracking links.
 *
 * Handles recursive URL decoding and extraction, including URLs nested
 * in "next" and "url" query parameters.
 */
object UrlExtractor {

    /**
     * Repeatedly decodes a URL, up to [maxDepth] times, until the string
     * stops changing.
     */
    fun decodeUrlRepeatedly(url: String, maxDepth: Int = 10): String {
        var current = url
        // Stops early once decoding changes nothing. If a decode throws, for example on a
        // malformed % escape, it returns the last string that decoded cleanly.
        repeat(maxDepth) {
            val decoded: String = try {
                URLDecoder.decode(current, "UTF-8")
            } catch (_: Exception) {
                return current
            }
            if (decoded == current) return decoded
            current = decoded
        }
        return current
    }

    /**
     * Extracts all plain HTTP/HTTPS URLs embedded in a decoded string.
     * Strips trailing punctuation that commonly appears in URL contexts.
     */
    fun extractUrls(decoded: String): List<String> {
        // Matches http/https URLs, stopping at whitespace, '&', quotes, angle brackets and ')'
        return Regex("""https?://[^\s&"'<>)]+""").findAll(decoded).mapNotNull { match ->
            val url = match.value
                .trimEnd(',', '.', ';', '!', '?', ')', ']', '}')
            if (url.isNotEmpty()) url else null
        }.toList()
    }

    /**
     * Applies multi-layer redirect unwrapping on top of the standard
     * decodeUrlRepeatedly() + extractUrls() pipeline.
     *
     * Additional redirect layers:
     * - Extracts URLs from the "next" query parameter and decodes from there
     * - Extracts URLs from the "url" query parameter in the "next" target
     *
     * Results are deduplicated and returned in discovery order.
     */
    fun extractUrlsWithRedirects(rawUrl: String): List<String> {
        // mutableSetOf keeps insertion order and drops duplicates, so results come back in
        // discovery order.
        val allUrls = mutableSetOf<String>()

        // Layer 1: Standard decodeUrlRepeatedly + extractUrls
        val layer1Decoded = decodeUrlRepeatedly(rawUrl)
        allUrls.addAll(extractUrls(layer1Decoded))

        // Additional layers: try to extract URLs from "next" parameter
        try {
            // Parses the raw, undecoded URL, so "next" is read only from the outer query;
            // getQueryParameter decodes it once.
            val uri = Uri.parse(rawUrl)
            val nextParam = uri.getQueryParameter("next")

            if (nextParam != null) {
                // Decode the "next" parameter before extracting URLs
                val nextDecoded = decodeUrlRepeatedly(nextParam)
                allUrls.addAll(extractUrls(nextDecoded))

                // Nested "url" parameter within the "next" decoded string
                val nextUri = Uri.parse(nextDecoded)
                val nestedUrl = nextUri.getQueryParameter("url")
                if (nestedUrl != null) {
                    val nestedDecoded = decodeUrlRepeatedly(nestedUrl)
                    allUrls.addAll(extractUrls(nestedDecoded))
                }
            }
        } catch (_: Exception) {
            // Failed to parse URL — skip
        }

        return allUrls.toList()
    }

    /**
     * Extracts the best candidate URL from a raw tracking URL.
     * Applies multi-layer decoding, collects all URL candidates,
     * and selects the longest one.
     *
     * @return The best matching URL, or null if no URLs are found.
     */
    fun pickLongestUrl(rawUrl: String): String? {
        val candidates = extractUrlsWithRedirects(rawUrl)
        // Ties go to the first candidate found; returns null when nothing matched.
        return candidates.maxByOrNull { it.length }
    }
}
