/*
 * Lists the kinds a bonus item can have; DEFAULT is the builder's fallback.
 */
package io.calvaza.app.mvp.bean.bonus;

public enum BonusType {
    GAME, AUDIO, VIDEO, DEFAULT
}
