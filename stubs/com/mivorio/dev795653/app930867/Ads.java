package com.mivorio.dev795653.app930867;

/**
 * Stand-in for the ad service's placement names.
 */
final class Ads {
    enum Position { CONTENT }
}
