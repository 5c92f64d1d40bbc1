/*
 * Holds the four numeric scores of one peptide match (fVal, score, probability and score delta)
 * along with the name of the search engine that produced them. Every field has a plain getter and
 * setter, and the class is Serializable so a score set can be stored with the objects that hold
 * it.
 */
package DaltaVio.Core;

import java.io.Serializable;

public class DBSearchPeptideScores implements Serializable
{	
	private double fVal;
	private double score;
	private double prob;
	private double scoreDelta;
	
	///
	/// Search Engine that produced these scores
	/// 
	private String sSearchEngine;
	
	/**
	 * The arguments are not in field order: the score delta comes second, before the score.
	 * Swapping the second and third arguments silently exchanges the two values.
	 */
	public DBSearchPeptideScores(double _fVal, double _scoreDelta, double _score, 
			                     double _prob, String _sSearchEngine)
	{
		fVal = _fVal;
		scoreDelta = _scoreDelta;
		score = _score;
		prob = _prob;
		sSearchEngine = _sSearchEngine;
	}
	
	public double getFVal()
	{
		return fVal;
	}
	
	public void setFVal(double _fVal)
	{
		fVal = _fVal;
	}
	
	public double getScoreDelta()
	{
		return scoreDelta;
	}
	
	public void setScoreDelta(double _scoreDelta)
	{
		scoreDelta = _scoreDelta;
	}
	
	public double getScore()
	{
		return score;
	}
	
	public void setScore(double _score)
	{
		score = _score;
	}
	
	public double getProb()
	{
		return prob;
	}
	
	public void setProb(double _prob)
	{
		prob = _prob;
	}
	
	public String getSearchEngine()
	{
		return sSearchEngine;
	}
	
	
	public void setSearchEngine(String _sSearchEngine)
	{
		sSearchEngine = _sSearchEngine;
	}
	
	
	/**
	 * The score delta is not assigned here but is still 0.0 by Java default. The engine name
	 * starts as "" rather than null, so getSearchEngine can be compared without a null check.
	 */
	public DBSearchPeptideScores()
	{
		fVal = 0.0;
		score = 0.0;
		prob = 0.0;
		sSearchEngine = "";
	}
	
	
}
