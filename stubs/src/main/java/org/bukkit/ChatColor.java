// Stand-in for Bukkit's ChatColor, written from this project's calls: Minecraft's colour codes.
package org.bukkit;

public enum ChatColor {
    /**
     * Only nine of Bukkit's sixteen colours.
     */
    AQUA('b'), BLUE('9'), DARK_AQUA('3'), DARK_RED('4'), GREEN('a'), RED('c'), RESET('r'), WHITE('f'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    /**
     * Turns altColorChar into the section sign wherever a colour or format code follows it.
     */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
