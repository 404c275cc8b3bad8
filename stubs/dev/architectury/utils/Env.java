// Stand-in for Architectury's Env: which side code runs on.
package dev.architectury.utils;

public enum Env {
    CLIENT,
    SERVER
}
