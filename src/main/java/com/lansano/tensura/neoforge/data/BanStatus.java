package com.lansano.tensura.neoforge.data;

import io.github.manasmods.tensura.storage.ep.IExistence;

/** Statuses a player's existence can hold. */
public enum BanStatus {
    /**
     * Each constant wraps exactly one IExistence flag query; the abstract has() forces every new
     * constant to supply its own check.
     */
    DEMON_SEED {
        public boolean has(IExistence e) {
            return e.isDemonLordSeed();
        }
    },
    TRUE_DEMON_LORD {
        public boolean has(IExistence e) {
            return e.isTrueDemonLord();
        }
    },
    HERO_EGG {
        public boolean has(IExistence e) {
            return e.isHeroEgg();
        }
    },
    TRUE_HERO {
        public boolean has(IExistence e) {
            return e.isTrueHero();
        }
    },
    BLESSED {
        public boolean has(IExistence e) {
            return e.isBlessed();
        }
    };

    /** @return whether the given player's existence currently holds this status. */
    public abstract boolean has(IExistence existence);
}
