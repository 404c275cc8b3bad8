/*
 * Enumerates two awakening kinds: true demon lord and true hero.
 */
package com.lansano.tensura.neoforge.data;

public enum AwakeningType {
    TRUE_DEMON_LORD,
    TRUE_HERO
}
