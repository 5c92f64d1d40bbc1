/*
 * Loads modification and amino-acid data from a file named unimod.xml in the given program
 * directory and answers lookups against it. The constructor builds a file URL and then makes two
 * SAX passes through one reused extractor. The first pass collects mod and delta elements into a
 * flat list, which is folded into UnimodModifications records. The second pass collects aa
 * elements into a map from symbol to mass. Every lookup scans the records in file order and
 * returns the first match or null; mass lookups compare values rounded to three decimals within a
 * fixed tolerance.
 */
package CoreData.Unimod;

import DaltaVio.Core.Modifications;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.Parsers.XML.XMLElement;
import DaltaVio.Utils.InputValidation;

import java.io.File;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

public class Unimod
{
    private static final String UNIMODFILE = "unimod.xml";

	/**
	 * Null when the URL could not be built; both parse methods then throw, so the constructor
	 * fails.
	 */
	private URL unimodURL;
	/**
	 * Kept in file order, which sets which record each lookup returns first.
	 */
	private ArrayList<UnimodModifications> alAllMods;
	/**
	 * Filled per aa element: the title attribute maps to mono_mass, or to 0.0 when that value
	 * fails to parse.
	 */
	private Map<String, Double> itsAminoAcidSymbolMassMap;
	private UnimodXMLElementExtractor extractor;


	public Unimod ( String _sProgramPath )
	{
		// The URL must be set before the parse calls, because both read it and throw when it is
		// null.
		this.unimodURL = this.getUnimodURL ( _sProgramPath );
		this.extractor = new UnimodXMLElementExtractor ( );
		this.parseUnimod ( );
		this.parseAminoAcid ( );
	}

	/**
	 * Exact, case-sensitive match against either the title or the full name; the first hit in file
	 * order wins.
	 */
	public UnimodModifications getMatchingModification ( String sModName )
	{
		for ( UnimodModifications mod : this.alAllMods )
			if ( mod.getTitle ( ).equals ( sModName ) || mod.getFullName ( ).equals ( sModName ) )
				return ( mod );

		return ( null );
	}

	public UnimodModifications getMatchingUnimodModificationByChemFormula ( String sChemFormula )
	{
		// Equality of formulas is decided by Modifications.chemicalFormulasEqual, not by plain
		// string comparison.
		for ( UnimodModifications mod : this.alAllMods )
			if ( Modifications.chemicalFormulasEqual ( mod.getComposition ( ), sChemFormula ) )
				return ( mod );

		return ( null );
	}

	public UnimodModifications getMassMatchingModification ( Double theModificationMass )
	{
		double aFormatedMass;
		DecimalFormat aDecimalFormat;
		double itsModMassTolerance = 0.002;

		// US symbols keep the decimal point as '.', so parseDouble can read the rounded text in
		// any default locale.
		aDecimalFormat = new DecimalFormat ( "0.###", DecimalFormatSymbols.getInstance ( Locale.US ) );
		// Example: 15.99491 formats as "15.995"; a record with mass 15.9949 also rounds to 15.995
		// and falls inside [15.993, 15.997], so it is returned.
		aFormatedMass = Double.parseDouble ( aDecimalFormat.format ( theModificationMass ) );
		for ( UnimodModifications mod : this.alAllMods )
		{
			if ( Double.parseDouble ( aDecimalFormat.format ( mod.getMonoMass ( ) ) ) >= aFormatedMass - itsModMassTolerance )
			{
				if ( Double.parseDouble ( aDecimalFormat.format ( mod.getMonoMass ( ) ) ) <= aFormatedMass + itsModMassTolerance )
					return ( mod );
			}
		}

		return ( null );
	}

	public List getMassMatchingModificationList ( Double theModificationMass )
	{
		double aFormatedMass;
		DecimalFormat aDecimalFormat;
		// The window here is half as wide as in getMassMatchingModification, so it can miss
		// records that method would return.
		double itsModMassTolerance = 0.001;
		List aModificationList;

		aDecimalFormat = new DecimalFormat ( "0.###", DecimalFormatSymbols.getInstance ( Locale.US ) );
		aFormatedMass = Double.parseDouble ( aDecimalFormat.format ( theModificationMass ) );
		// Returns an empty list, not null, when nothing matches.
		aModificationList = new ArrayList ( );

		for ( UnimodModifications mod : this.alAllMods )
		{
			if ( Double.parseDouble ( aDecimalFormat.format ( mod.getMonoMass ( ) ) ) >= aFormatedMass - itsModMassTolerance )
			{
				if ( Double.parseDouble ( aDecimalFormat.format ( mod.getMonoMass ( ) ) ) <= aFormatedMass + itsModMassTolerance )
					aModificationList.add ( mod );
			}
		}

		return ( aModificationList );
	}

	public Double getAminoAcidMass ( String theSymbol )
	{
		// Null for a symbol with no aa entry.
		return ( this.itsAminoAcidSymbolMassMap.get ( theSymbol ) );
	}

	private void parseUnimod ( )
	{
		List<XMLElement> elementList;

		if ( this.unimodURL == null )
		{
			throw new RuntimeException ( "Unable to open unimod file: " + UNIMODFILE );
		}

		elementList = new ArrayList<XMLElement> ( );

		// When asked for umod:modifications, the extractor also records each mod and delta
		// element, so the list mixes them in document order.
		this.extractor.fetchElements ( this.unimodURL.toString ( ), "umod:modifications", elementList );
		this.parseSpectraAndMatchElements ( elementList );
	}

	private void parseAminoAcid ( )
	{
		List<XMLElement> elementList;

		if ( this.unimodURL == null )
		{
			throw new RuntimeException ( "Unable to open unimod file: " + UNIMODFILE );
		}

		elementList = new ArrayList<XMLElement> ( );

		this.extractor.fetchElements ( this.unimodURL.toString ( ), "umod:aa", elementList );
		this.parseAminoAcidElements ( elementList );
	}

	private void parseAminoAcidElements ( List<XMLElement> theElementList )
	{
		XMLElement element;
		String aTitle;
		Double aMass;

		// Replaced on each call, so entries never carry over between parses.
		this.itsAminoAcidSymbolMassMap = new LinkedHashMap<String, Double> ( );
		aMass = 0.0D;

		for ( int i = 0; i < theElementList.size ( ); ++i )
		{
			element = theElementList.get ( i );
			if ( element == null )
				continue;

			// Other elements in the list are skipped.
			if ( element.getQName ( ).equals ( "umod:aa" ) )
			{
				aTitle = XMLElement.getElementAttributeValue ( element, "umod:aa", "title" );
				try
				{
					aMass = Double.parseDouble ( XMLElement.getElementAttributeValue ( element, "umod:aa", "mono_mass" ) );
				}
				catch ( Exception theException )
				{
					// Any parse failure stores 0.0 instead of dropping the symbol.
					aMass = 0.0D;
				}
				this.itsAminoAcidSymbolMassMap.put ( aTitle, aMass );
			}
		}
	}

	/**
	 * Relies on each delta element coming after the mod element it belongs to.
	 */
	private void parseSpectraAndMatchElements ( List<XMLElement> e )
	{
		int i;
		String strValue;
		XMLElement element;
		UnimodModifications mod;

		this.alAllMods = new ArrayList<UnimodModifications> ( );
		mod = null;

		for ( i = 0; i < e.size ( ); i++ )
		{
			element = e.get ( i );
			if ( element == null )
				continue;

			if ( element.getQName ( ).equals ( "umod:mod" ) )
			{
				mod = new UnimodModifications ( );
				strValue = XMLElement.getElementAttributeValue ( element, "umod:mod", "title" );
				mod.setTitle ( strValue );

				strValue = XMLElement.getElementAttributeValue ( element, "umod:mod", "full_name" );
				mod.setFullName ( strValue );

				this.alAllMods.add ( mod );
			}
			else
			{
				if ( element.getQName ( ).equals ( "umod:delta" ) )
				{
					// The delta's values go to the record added most recently; this needs at least
					// one mod before the first delta.
					mod = this.alAllMods.get ( this.alAllMods.size ( ) - 1 );
					strValue = XMLElement.getElementAttributeValue ( element, "umod:delta", "mono_mass" );
					mod.setMonoMass ( InputValidation.getNewDouble ( strValue ) );

					strValue = XMLElement.getElementAttributeValue ( element, "umod:delta", "avge_mass" );
					mod.setAvgMass ( InputValidation.getNewDouble ( strValue ) );

					strValue = XMLElement.getElementAttributeValue ( element, "umod:delta", "composition" );
					mod.setComposition ( strValue );
				}
			}
		}
	}

	private URL getUnimodURL ( String _sProgramPath )
	{
		URL file = null;
		// Example: program path /opt/app on a Unix system gives "file:/opt/app/unimod.xml".
		String sPath =  "file:" + _sProgramPath + File.separatorChar + Unimod.UNIMODFILE;

		try
		{
			file = new URL ( sPath );
		}
		catch ( Exception ex )
		{
            // The failure is only logged here; the null return makes the constructor throw later.
            FileLogger.getLogger ( ).log ( Level.SEVERE, "Unable to create URL to the unimod file. Path: " + sPath );
		}
	
		return file;
	}


}
