// Stand-in for the host: Serene Seasons' seasons.
package sereneseasons.api.season;

public enum Season { SPRING, SUMMER, AUTUMN, WINTER }
