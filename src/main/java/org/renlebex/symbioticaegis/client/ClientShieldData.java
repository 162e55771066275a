package org.renlebex.symbioticaegis.client;

/**
 * Утилитарный класс для хранения данных о щите на клиенте.
 * Содержит текущие и максимальные значения прочности для отображения в GUI.
 */
public class ClientShieldData {
    /** Текущее количество прочности щита */
    public static float currentShield = 0f;

    /** Максимальное количество прочности щита */
    public static float maxShield = 0f;
}
