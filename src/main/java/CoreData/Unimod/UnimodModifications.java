/*
 * Holds one modification's title, full name, monoisotopic and average masses and chemical
 * composition, filled through setters by Unimod's parser. It can be converted to the program's
 * Modifications type. Equality uses both title and composition, while the hash uses composition
 * alone, so equal objects always hash alike.
 */
package CoreData.Unimod;

import DaltaVio.Core.Modifications;

public class UnimodModifications 
{
	private String title;
	private String full_name;
	private double mono_mass;
	private double avg_mass;
	private String composition;
	public static final String UNKNOWN_MOD = "Unknown mod";
	
	public UnimodModifications ( )
	{

	}

	public Modifications toDaltaVioModification ( boolean _bMono )
	{
		// The composition becomes the chemical formula and the title becomes the modification
		// name; the full name is not carried over.
		Modifications newMod = new Modifications();
		newMod.setChemFormula( this.composition );
		newMod.setModName( this.title );
		// True selects the monoisotopic mass, false selects the average mass.
		newMod.setMass( _bMono ? this.mono_mass : this.avg_mass );
		return newMod;
	}
	
	public String toString ( )
	{
		// Example: "Oxidation [Oxidation or Hydroxylation, 15.994915, 15.9994, O]".
		return ( this.title + " [" + this.full_name + ", " + 
			this.mono_mass + ", " + this.avg_mass + ", " + 
			this.composition + "]" );
	}
	
	public void setAvgMass(double avg_mass) 
	{
		this.avg_mass = avg_mass;
	}
	
	public void setComposition(String composition) 
	{
		this.composition = composition;
	}
	
	public void setFullName(String full_name) 
	{
		this.full_name = full_name;
	}
	
	public void setMonoMass(double mono_mass) 
	{
		this.mono_mass = mono_mass;
	}
	
	public void setTitle(String title) 
	{
		this.title = title;
	}
	
        public double getAvgMass() { return this.avg_mass; }
        public String getComposition() { return this.composition; }
	public String getFullName() { return this.full_name; }
	public double getMonoMass() { return this.mono_mass; }
	public String getTitle() { return this.title; }

        @Override
        public int hashCode ( )
        {
            // Records that differ only in title share a hash but stay unequal; a null composition
            // throws here.
            return ( this.composition.hashCode( ) );
        }

        @Override
        public boolean equals ( Object obj )
        {
            if ( obj == null )
                return ( false );

            if ( this.getClass ( ) != obj.getClass ( ) )
                return ( false );

            final UnimodModifications other = ( UnimodModifications ) obj;
            // Both fields are read through this object, so a null title or composition on this
            // side throws.
            if ( this.title.equals ( other.title ) && this.composition.equals( other.composition ) )
                return ( true );

            return ( false );
        }

}
