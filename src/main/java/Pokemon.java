/**
 * One species that can be fought on the way. hp, atk, def, spd and spc are its base stats, which
 * one fight adds to stat experience, and exp is its base experience yield.
 */
public class Pokemon {

	/**
	 * The species read from pokemon.txt, in the file's order: the pokedex index equals the
	 * ordinal.
	 */
	public enum Pkmn {CATERPIE, METAPOD, WEEDLE, PIDGEY, RATTATA, SPEAROW, EKANS, SANDSHREW,
		NIDORANF, NIDORANM, CLEFAIRY, ZUBAT, DIGLETT, MEOWTH, GEODUDE, ONIX, GRIMER, VOLTORB,
		KOFFING, EEVEE};

	public Pkmn pkmn;
	public String name;
	public int hp;
	public int atk;
	public int def;
	public int spd;
	public int spc;
	public int exp;

	public Pokemon(Pkmn pkmn, String name, int hp, int atk, int def, int spd, int spc, int exp) {
		this.pkmn = pkmn;
		this.name = name;
		this.hp = hp;
		this.atk = atk;
		this.def = def;
		this.spd = spd;
		this.spc = spc;
		this.exp = exp;
	}
}
