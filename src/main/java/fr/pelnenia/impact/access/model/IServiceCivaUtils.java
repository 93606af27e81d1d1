/*
 * Declares the queries callers run against a data object passed in as an untyped Object, so each
 * implementation must know that object's real type and cast it. Most methods narrow the lookup
 * through nested integer indices such as seq, voieE, tir and voieR. Each returns a count, a
 * scalar, or a float, int or double array.
 */
package fr.pelnenia.impact.access.model;

public interface IServiceCivaUtils {

	int getNbSequences(Object obj, int typeOnde);

	int getNbTirsE(Object obj, int seq, int voieE);

	/**
	 * Unlike getNbTirsE, this count also depends on the tir index, so it is resolved one level
	 * deeper.
	 */
	int getNbTirsR(Object obj, int seq, int voieE, int tir);

	float[] getListAmplitudesReception(Object obj, int seq, int voieE, int tir, int voieR);

	float[] getListRetardsEmission(Object obj, int seq, int voieE, int tir);

	float[] getListRetardsReception(Object obj, int seq, int voieE, int tir, int voieR);

	int[] getListVoiesEmissions(Object obj, int seq, int voieE);

	int[] getListVoiesReceptions(Object obj, int seq, int tir);

	int getTypeOnde(Object obj);

	double getRetardEmission(Object obj, int seq, int voieE, int tir);

	double getRetardReception(Object obj, int seq, int voieE, int tir);

	int getNumeroSegmentDansPiece(Object obj);

	double[] getTrajetLocal(Object obj, int seq, int voie, int data, double[] preco);

	double[] getTrajetUnique(Object obj, int iseqP, double[] zeta);

	double[][] getProfil2D(Object obj, int segmentUnderSurface);

	double[][] getReflectedProfil2D(Object obj, int segmentUnderSurface);
}
