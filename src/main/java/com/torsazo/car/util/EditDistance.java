package com.torsazo.car.util;

public class EditDistance {

  private static int min3(int a, int b, int c) {
    int ret = a;
    if (b < ret) {
      ret = b;
    }
    if (c < ret) {
      ret = c;
    }
    return ret;
  }

  /**
   * Fills an (n+1)×(m+1) table in which each cell is the cheapest of a delete, an insert or a
   * substitution. For example, "kitten" and "sitting" give 3.
   */
  public static int levenshtein(String a, String b) {
    int n = a.length();
    int m = b.length();
    // When either string is empty, the distance is one insert per character of the other.
    if (n == 0) {
      return m;
    }
    if (m == 0) {
      return n;
    }
    int[][] d = new int[n + 1][m + 1];
    for (int i = 0; i <= n; i++) {
      d[i][0] = i;
    }
    for (int j = 0; j <= m; j++) {
      d[0][j] = j;
    }

    char ai, bj;
    int cost;
    for (int i = 1; i <= n; i++) {

      ai = a.charAt(i - 1);
      for (int j = 1; j <= m; j++) {
        bj = b.charAt(j - 1);
        if (ai == bj) {
          cost = 0;
        } else {
          cost = 1;
        }

        d[i][j] = min3(d[i - 1][j] + 1,
                       d[i][j - 1] + 1,
                       d[i - 1][j - 1] + cost);
      }
    }
    return d[n][m];
  }
}
