// Stand-in for ManasCore's ManasRace: a race an entity can have.
package io.github.manasmods.manascore.race.api;

public class ManasRace {
}
