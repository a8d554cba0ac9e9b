package app.ids;

/**
 * Letter-named values in three shapes: a base value per letter, Cap letters with variants 0 to 4,
 * and Low letters with variants 0 to 5 (A to L) or 0 to 4 (M to Z). Every field is public, static
 * and not final. Each one holds 0 until this class initializes, any code may overwrite it
 * afterwards, and none is a compile-time constant usable as a switch case label.
 */
public abstract class MediaIds {
  /**
   * Each Cap letter declares a base field and variants 0 through 4. No Cap letter has a variant 5.
   */
  public static int mediaIdCapA;
  public static int mediaIdCapA0;
  public static int mediaIdCapA1;
  public static int mediaIdCapA2;
  public static int mediaIdCapA3;
  public static int mediaIdCapA4;
  public static int mediaIdCapB;
  public static int mediaIdCapB0;
  public static int mediaIdCapB1;
  public static int mediaIdCapB2;
  public static int mediaIdCapB3;
  public static int mediaIdCapB4;
  public static int mediaIdCapC;
  public static int mediaIdCapC0;
  public static int mediaIdCapC1;
  public static int mediaIdCapC2;
  public static int mediaIdCapC3;
  public static int mediaIdCapC4;
  public static int mediaIdCapD;
  public static int mediaIdCapD0;
  public static int mediaIdCapD1;
  public static int mediaIdCapD2;
  public static int mediaIdCapD3;
  public static int mediaIdCapD4;
  public static int mediaIdCapE;
  public static int mediaIdCapE0;
  public static int mediaIdCapE1;
  public static int mediaIdCapE2;
  public static int mediaIdCapE3;
  public static int mediaIdCapE4;
  public static int mediaIdCapF;
  public static int mediaIdCapF0;
  public static int mediaIdCapF1;
  public static int mediaIdCapF2;
  public static int mediaIdCapF3;
  public static int mediaIdCapF4;
  public static int mediaIdCapG;
  public static int mediaIdCapG0;
  public static int mediaIdCapG1;
  public static int mediaIdCapG2;
  public static int mediaIdCapG3;
  public static int mediaIdCapG4;
  public static int mediaIdCapH;
  public static int mediaIdCapH0;
  public static int mediaIdCapH1;
  public static int mediaIdCapH2;
  public static int mediaIdCapH3;
  public static int mediaIdCapH4;
  public static int mediaIdCapI;
  public static int mediaIdCapI0;
  public static int mediaIdCapI1;
  public static int mediaIdCapI2;
  public static int mediaIdCapI3;
  public static int mediaIdCapI4;
  public static int mediaIdCapJ;
  public static int mediaIdCapJ0;
  public static int mediaIdCapJ1;
  public static int mediaIdCapJ2;
  public static int mediaIdCapJ3;
  public static int mediaIdCapJ4;
  public static int mediaIdCapK;
  public static int mediaIdCapK0;
  public static int mediaIdCapK1;
  public static int mediaIdCapK2;
  public static int mediaIdCapK3;
  public static int mediaIdCapK4;
  public static int mediaIdCapL;
  public static int mediaIdCapL0;
  public static int mediaIdCapL1;
  public static int mediaIdCapL2;
  public static int mediaIdCapL3;
  public static int mediaIdCapL4;
  public static int mediaIdCapM;
  public static int mediaIdCapM0;
  public static int mediaIdCapM1;
  public static int mediaIdCapM2;
  public static int mediaIdCapM3;
  public static int mediaIdCapM4;
  public static int mediaIdCapN;
  public static int mediaIdCapN0;
  public static int mediaIdCapN1;
  public static int mediaIdCapN2;
  public static int mediaIdCapN3;
  public static int mediaIdCapN4;
  public static int mediaIdCapO;
  public static int mediaIdCapO0;
  public static int mediaIdCapO1;
  public static int mediaIdCapO2;
  public static int mediaIdCapO3;
  public static int mediaIdCapO4;
  public static int mediaIdCapP;
  public static int mediaIdCapP0;
  public static int mediaIdCapP1;
  public static int mediaIdCapP2;
  public static int mediaIdCapP3;
  public static int mediaIdCapP4;
  public static int mediaIdCapQ;
  public static int mediaIdCapQ0;
  public static int mediaIdCapQ1;
  public static int mediaIdCapQ2;
  public static int mediaIdCapQ3;
  public static int mediaIdCapQ4;
  public static int mediaIdCapR;
  public static int mediaIdCapR0;
  public static int mediaIdCapR1;
  public static int mediaIdCapR2;
  public static int mediaIdCapR3;
  public static int mediaIdCapR4;
  public static int mediaIdCapS;
  public static int mediaIdCapS0;
  public static int mediaIdCapS1;
  public static int mediaIdCapS2;
  public static int mediaIdCapS3;
  public static int mediaIdCapS4;
  public static int mediaIdCapT;
  public static int mediaIdCapT0;
  public static int mediaIdCapT1;
  public static int mediaIdCapT2;
  public static int mediaIdCapT3;
  public static int mediaIdCapT4;
  public static int mediaIdCapU;
  public static int mediaIdCapU0;
  public static int mediaIdCapU1;
  public static int mediaIdCapU2;
  public static int mediaIdCapU3;
  public static int mediaIdCapU4;
  public static int mediaIdCapV;
  public static int mediaIdCapV0;
  public static int mediaIdCapV1;
  public static int mediaIdCapV2;
  public static int mediaIdCapV3;
  public static int mediaIdCapV4;
  public static int mediaIdCapW;
  public static int mediaIdCapW0;
  public static int mediaIdCapW1;
  public static int mediaIdCapW2;
  public static int mediaIdCapW3;
  public static int mediaIdCapW4;
  public static int mediaIdCapX;
  public static int mediaIdCapX0;
  public static int mediaIdCapX1;
  public static int mediaIdCapX2;
  public static int mediaIdCapX3;
  public static int mediaIdCapX4;
  public static int mediaIdCapY;
  public static int mediaIdCapY0;
  public static int mediaIdCapY1;
  public static int mediaIdCapY2;
  public static int mediaIdCapY3;
  public static int mediaIdCapY4;
  public static int mediaIdCapZ;
  public static int mediaIdCapZ0;
  public static int mediaIdCapZ1;
  public static int mediaIdCapZ2;
  public static int mediaIdCapZ3;
  public static int mediaIdCapZ4;
  /**
   * Low A through L each declare variants 0 through 5. The extra variant 5 is the only way the Low
   * shape differs from the Cap shape.
   */
  public static int mediaIdLowA;
  public static int mediaIdLowA0;
  public static int mediaIdLowA1;
  public static int mediaIdLowA2;
  public static int mediaIdLowA3;
  public static int mediaIdLowA4;
  public static int mediaIdLowA5;
  public static int mediaIdLowB;
  public static int mediaIdLowB0;
  public static int mediaIdLowB1;
  public static int mediaIdLowB2;
  public static int mediaIdLowB3;
  public static int mediaIdLowB4;
  public static int mediaIdLowB5;
  public static int mediaIdLowC;
  public static int mediaIdLowC0;
  public static int mediaIdLowC1;
  public static int mediaIdLowC2;
  public static int mediaIdLowC3;
  public static int mediaIdLowC4;
  public static int mediaIdLowC5;
  public static int mediaIdLowD;
  public static int mediaIdLowD0;
  public static int mediaIdLowD1;
  public static int mediaIdLowD2;
  public static int mediaIdLowD3;
  public static int mediaIdLowD4;
  public static int mediaIdLowD5;
  public static int mediaIdLowE;
  public static int mediaIdLowE0;
  public static int mediaIdLowE1;
  public static int mediaIdLowE2;
  public static int mediaIdLowE3;
  public static int mediaIdLowE4;
  public static int mediaIdLowE5;
  public static int mediaIdLowF;
  public static int mediaIdLowF0;
  public static int mediaIdLowF1;
  public static int mediaIdLowF2;
  public static int mediaIdLowF3;
  public static int mediaIdLowF4;
  public static int mediaIdLowF5;
  public static int mediaIdLowG;
  public static int mediaIdLowG0;
  public static int mediaIdLowG1;
  public static int mediaIdLowG2;
  public static int mediaIdLowG3;
  public static int mediaIdLowG4;
  public static int mediaIdLowG5;
  public static int mediaIdLowH;
  public static int mediaIdLowH0;
  public static int mediaIdLowH1;
  public static int mediaIdLowH2;
  public static int mediaIdLowH3;
  public static int mediaIdLowH4;
  public static int mediaIdLowH5;
  public static int mediaIdLowI;
  public static int mediaIdLowI0;
  public static int mediaIdLowI1;
  public static int mediaIdLowI2;
  public static int mediaIdLowI3;
  public static int mediaIdLowI4;
  public static int mediaIdLowI5;
  public static int mediaIdLowJ;
  public static int mediaIdLowJ0;
  public static int mediaIdLowJ1;
  public static int mediaIdLowJ2;
  public static int mediaIdLowJ3;
  public static int mediaIdLowJ4;
  public static int mediaIdLowJ5;
  public static int mediaIdLowK;
  public static int mediaIdLowK0;
  public static int mediaIdLowK1;
  public static int mediaIdLowK2;
  public static int mediaIdLowK3;
  public static int mediaIdLowK4;
  public static int mediaIdLowK5;
  public static int mediaIdLowL;
  public static int mediaIdLowL0;
  public static int mediaIdLowL1;
  public static int mediaIdLowL2;
  public static int mediaIdLowL3;
  public static int mediaIdLowL4;
  public static int mediaIdLowL5;
  public static int mediaIdLowM;
  public static int mediaIdLowM0;
  public static int mediaIdLowM1;
  public static int mediaIdLowM2;
  public static int mediaIdLowM3;
  public static int mediaIdLowM4;
  /**
   * From M onward, Low letters stop at variant 4, so no field mediaIdLowM5 through mediaIdLowZ5
   * exists.
   */
  public static int mediaIdLowN;
  public static int mediaIdLowN0;
  public static int mediaIdLowN1;
  public static int mediaIdLowN2;
  public static int mediaIdLowN3;
  public static int mediaIdLowN4;
  public static int mediaIdLowO;
  public static int mediaIdLowO0;
  public static int mediaIdLowO1;
  public static int mediaIdLowO2;
  public static int mediaIdLowO3;
  public static int mediaIdLowO4;
  public static int mediaIdLowP;
  public static int mediaIdLowP0;
  public static int mediaIdLowP1;
  public static int mediaIdLowP2;
  public static int mediaIdLowP3;
  public static int mediaIdLowP4;
  public static int mediaIdLowQ;
  public static int mediaIdLowQ0;
  public static int mediaIdLowQ1;
  public static int mediaIdLowQ2;
  public static int mediaIdLowQ3;
  public static int mediaIdLowQ4;
  public static int mediaIdLowR;
  public static int mediaIdLowR0;
  public static int mediaIdLowR1;
  public static int mediaIdLowR2;
  public static int mediaIdLowR3;
  public static int mediaIdLowR4;
  public static int mediaIdLowS;
  public static int mediaIdLowS0;
  public static int mediaIdLowS1;
  public static int mediaIdLowS2;
  public static int mediaIdLowS3;
  public static int mediaIdLowS4;
  public static int mediaIdLowT;
  public static int mediaIdLowT0;
  public static int mediaIdLowT1;
  public static int mediaIdLowT2;
  public static int mediaIdLowT3;
  public static int mediaIdLowT4;
  public static int mediaIdLowU;
  public static int mediaIdLowU0;
  public static int mediaIdLowU1;
  public static int mediaIdLowU2;
  public static int mediaIdLowU3;
  public static int mediaIdLowU4;
  public static int mediaIdLowV;
  public static int mediaIdLowV0;
  public static int mediaIdLowV1;
  public static int mediaIdLowV2;
  public static int mediaIdLowV3;
  public static int mediaIdLowV4;
  public static int mediaIdLowW;
  public static int mediaIdLowW0;
  public static int mediaIdLowW1;
  public static int mediaIdLowW2;
  public static int mediaIdLowW3;
  public static int mediaIdLowW4;
  public static int mediaIdLowX;
  public static int mediaIdLowX0;
  public static int mediaIdLowX1;
  public static int mediaIdLowX2;
  public static int mediaIdLowX3;
  public static int mediaIdLowX4;
  public static int mediaIdLowY;
  public static int mediaIdLowY0;
  public static int mediaIdLowY1;
  public static int mediaIdLowY2;
  public static int mediaIdLowY3;
  public static int mediaIdLowY4;
  public static int mediaIdLowZ;
  public static int mediaIdLowZ0;
  public static int mediaIdLowZ1;
  public static int mediaIdLowZ2;
  public static int mediaIdLowZ3;
  public static int mediaIdLowZ4;

  static {
    // Read the assignments in this order: Low bases, Cap bases, then for each suffix 0 to 5 the
    // Low variants followed by the Cap variants. In that order the values strictly increase from
    // 0x7f0800d9 to 0x7f080396, so no two fields share a value; a new entry placed inside that
    // order keeps this true. Assignment order differs from declaration order, which does no harm
    // because each line stores an independent literal.
    mediaIdLowA = 0x7f0800d9;
    mediaIdLowB = 0x7f0800da;
    mediaIdLowC = 0x7f0800db;
    mediaIdLowD = 0x7f0800dc;
    // Low E jumps from D's 0x7f0800dc to 0x7f0800e3. From here the values rise one per letter,
    // giving Z at 0xe3 + 21 = 0xf8.
    mediaIdLowE = 0x7f0800e3;
    mediaIdLowF = 0x7f0800e4;
    mediaIdLowG = 0x7f0800e5;
    mediaIdLowH = 0x7f0800e6;
    mediaIdLowI = 0x7f0800e7;
    mediaIdLowJ = 0x7f0800e8;
    mediaIdLowK = 0x7f0800e9;
    mediaIdLowL = 0x7f0800ea;
    mediaIdLowM = 0x7f0800eb;
    mediaIdLowN = 0x7f0800ec;
    mediaIdLowO = 0x7f0800ed;
    mediaIdLowP = 0x7f0800ee;
    mediaIdLowQ = 0x7f0800ef;
    mediaIdLowR = 0x7f0800f0;
    mediaIdLowS = 0x7f0800f1;
    mediaIdLowT = 0x7f0800f2;
    mediaIdLowU = 0x7f0800f3;
    mediaIdLowV = 0x7f0800f4;
    mediaIdLowW = 0x7f0800f5;
    mediaIdLowX = 0x7f0800f6;
    mediaIdLowY = 0x7f0800f7;
    mediaIdLowZ = 0x7f0800f8;
    // Cap A follows Low Z directly (0x7f0800f8, then 0x7f0800f9), but the Cap bases are not one
    // run. From B to C the value jumps from 0x7f0800fa to 0x7f080106.
    mediaIdCapA = 0x7f0800f9;
    mediaIdCapB = 0x7f0800fa;
    mediaIdCapC = 0x7f080106;
    mediaIdCapD = 0x7f080107;
    mediaIdCapE = 0x7f080108;
    mediaIdCapF = 0x7f080109;
    mediaIdCapG = 0x7f08010a;
    // Cap H jumps from G's 0x7f08010a to 0x7f080141. H to Z are then consecutive: 0x141 + 18 =
    // 0x153.
    mediaIdCapH = 0x7f080141;
    mediaIdCapI = 0x7f080142;
    mediaIdCapJ = 0x7f080143;
    mediaIdCapK = 0x7f080144;
    mediaIdCapL = 0x7f080145;
    mediaIdCapM = 0x7f080146;
    mediaIdCapN = 0x7f080147;
    mediaIdCapO = 0x7f080148;
    mediaIdCapP = 0x7f080149;
    mediaIdCapQ = 0x7f08014a;
    mediaIdCapR = 0x7f08014b;
    mediaIdCapS = 0x7f08014c;
    mediaIdCapT = 0x7f08014d;
    mediaIdCapU = 0x7f08014e;
    mediaIdCapV = 0x7f08014f;
    mediaIdCapW = 0x7f080150;
    mediaIdCapX = 0x7f080151;
    mediaIdCapY = 0x7f080152;
    mediaIdCapZ = 0x7f080153;
    // The assignments are grouped by letter, but the values are striped by suffix: every 0 variant
    // lies in one range, every 1 variant in a higher one, and so on. So a letter's own variants
    // lie far apart, e.g. Low A0 is 0x7f080154 and Low A5 is 0x7f08038b. Low A0 also comes right
    // after Cap Z at 0x7f080153.
    mediaIdLowA0 = 0x7f080154;
    // The 1 variants start at 0x7f080188, right after Cap Z0 at 0x7f080187. Low A1 to Z1 run
    // without gaps up to 0x7f0801a1.
    mediaIdLowA1 = 0x7f080188;
    // The 2 variants start at 0x7f0801e8, one past Cap Z1. Unlike the 0 and 1 runs they have gaps,
    // so offsetting from A2 does not give another letter's value.
    mediaIdLowA2 = 0x7f0801e8;
    // The 3 variants start at 0x7f0802db, not right after Cap Z2 at 0x7f0802cc. Low A3 to Z3 run
    // without gaps up to 0x7f0802f4.
    mediaIdLowA3 = 0x7f0802db;
    // The 4 variants start at 0x7f080352, and Low B4 skips ahead to 0x7f080355. From Low C4 on
    // they run without gaps to Low Z4 at 0x7f08036d: 0x356 + 23 = 0x36d.
    mediaIdLowA4 = 0x7f080352;
    // The 5 variants start at 0x7f08038b, one past Cap Z4 at 0x7f08038a. They run without gaps to
    // Low L5: 0x38b + 11 = 0x396.
    mediaIdLowA5 = 0x7f08038b;
    mediaIdLowB0 = 0x7f080155;
    mediaIdLowB1 = 0x7f080189;
    mediaIdLowB2 = 0x7f0801e9;
    mediaIdLowB3 = 0x7f0802dc;
    mediaIdLowB4 = 0x7f080355;
    mediaIdLowB5 = 0x7f08038c;
    mediaIdLowC0 = 0x7f080156;
    mediaIdLowC1 = 0x7f08018a;
    mediaIdLowC2 = 0x7f0801ea;
    mediaIdLowC3 = 0x7f0802dd;
    mediaIdLowC4 = 0x7f080356;
    mediaIdLowC5 = 0x7f08038d;
    mediaIdLowD0 = 0x7f080157;
    mediaIdLowD1 = 0x7f08018b;
    mediaIdLowD2 = 0x7f0801eb;
    mediaIdLowD3 = 0x7f0802de;
    mediaIdLowD4 = 0x7f080357;
    mediaIdLowD5 = 0x7f08038e;
    mediaIdLowE0 = 0x7f080158;
    mediaIdLowE1 = 0x7f08018c;
    mediaIdLowE2 = 0x7f0801ec;
    mediaIdLowE3 = 0x7f0802df;
    mediaIdLowE4 = 0x7f080358;
    mediaIdLowE5 = 0x7f08038f;
    mediaIdLowF0 = 0x7f080159;
    mediaIdLowF1 = 0x7f08018d;
    mediaIdLowF2 = 0x7f0801ed;
    mediaIdLowF3 = 0x7f0802e0;
    mediaIdLowF4 = 0x7f080359;
    mediaIdLowF5 = 0x7f080390;
    mediaIdLowG0 = 0x7f08015a;
    mediaIdLowG1 = 0x7f08018e;
    mediaIdLowG2 = 0x7f0801ee;
    mediaIdLowG3 = 0x7f0802e1;
    mediaIdLowG4 = 0x7f08035a;
    mediaIdLowG5 = 0x7f080391;
    mediaIdLowH0 = 0x7f08015b;
    mediaIdLowH1 = 0x7f08018f;
    // Low H2 skips two values, going from G2's 0x7f0801ee to 0x7f0801f1.
    mediaIdLowH2 = 0x7f0801f1;
    mediaIdLowH3 = 0x7f0802e2;
    mediaIdLowH4 = 0x7f08035b;
    mediaIdLowH5 = 0x7f080392;
    mediaIdLowI0 = 0x7f08015c;
    mediaIdLowI1 = 0x7f080190;
    mediaIdLowI2 = 0x7f0801f2;
    mediaIdLowI3 = 0x7f0802e3;
    mediaIdLowI4 = 0x7f08035c;
    mediaIdLowI5 = 0x7f080393;
    mediaIdLowJ0 = 0x7f08015d;
    mediaIdLowJ1 = 0x7f080191;
    mediaIdLowJ2 = 0x7f0801f3;
    mediaIdLowJ3 = 0x7f0802e4;
    mediaIdLowJ4 = 0x7f08035d;
    mediaIdLowJ5 = 0x7f080394;
    mediaIdLowK0 = 0x7f08015e;
    mediaIdLowK1 = 0x7f080192;
    mediaIdLowK2 = 0x7f0801f4;
    mediaIdLowK3 = 0x7f0802e5;
    mediaIdLowK4 = 0x7f08035e;
    mediaIdLowK5 = 0x7f080395;
    mediaIdLowL0 = 0x7f08015f;
    mediaIdLowL1 = 0x7f080193;
    // Low L2 jumps from K2's 0x7f0801f4 to 0x7f0801fa.
    mediaIdLowL2 = 0x7f0801fa;
    mediaIdLowL3 = 0x7f0802e6;
    mediaIdLowL4 = 0x7f08035f;
    mediaIdLowL5 = 0x7f080396;
    mediaIdLowM0 = 0x7f080160;
    mediaIdLowM1 = 0x7f080194;
    mediaIdLowM2 = 0x7f0801fb;
    mediaIdLowM3 = 0x7f0802e7;
    mediaIdLowM4 = 0x7f080360;
    mediaIdLowN0 = 0x7f080161;
    mediaIdLowN1 = 0x7f080195;
    mediaIdLowN2 = 0x7f0801fc;
    mediaIdLowN3 = 0x7f0802e8;
    mediaIdLowN4 = 0x7f080361;
    mediaIdLowO0 = 0x7f080162;
    mediaIdLowO1 = 0x7f080196;
    // Low O2 skips one value past N2's 0x7f0801fc.
    mediaIdLowO2 = 0x7f0801fe;
    mediaIdLowO3 = 0x7f0802e9;
    mediaIdLowO4 = 0x7f080362;
    mediaIdLowP0 = 0x7f080163;
    mediaIdLowP1 = 0x7f080197;
    mediaIdLowP2 = 0x7f0801ff;
    mediaIdLowP3 = 0x7f0802ea;
    mediaIdLowP4 = 0x7f080363;
    mediaIdLowQ0 = 0x7f080164;
    mediaIdLowQ1 = 0x7f080198;
    mediaIdLowQ2 = 0x7f080200;
    mediaIdLowQ3 = 0x7f0802eb;
    mediaIdLowQ4 = 0x7f080364;
    mediaIdLowR0 = 0x7f080165;
    mediaIdLowR1 = 0x7f080199;
    // Low R2 jumps from Q2's 0x7f080200 to 0x7f08020c.
    mediaIdLowR2 = 0x7f08020c;
    mediaIdLowR3 = 0x7f0802ec;
    mediaIdLowR4 = 0x7f080365;
    mediaIdLowS0 = 0x7f080166;
    mediaIdLowS1 = 0x7f08019a;
    mediaIdLowS2 = 0x7f08020d;
    mediaIdLowS3 = 0x7f0802ed;
    mediaIdLowS4 = 0x7f080366;
    mediaIdLowT0 = 0x7f080167;
    mediaIdLowT1 = 0x7f08019b;
    // Low T2 jumps from S2's 0x7f08020d to 0x7f08021a.
    mediaIdLowT2 = 0x7f08021a;
    mediaIdLowT3 = 0x7f0802ee;
    mediaIdLowT4 = 0x7f080367;
    mediaIdLowU0 = 0x7f080168;
    mediaIdLowU1 = 0x7f08019c;
    mediaIdLowU2 = 0x7f08021b;
    mediaIdLowU3 = 0x7f0802ef;
    mediaIdLowU4 = 0x7f080368;
    mediaIdLowV0 = 0x7f080169;
    mediaIdLowV1 = 0x7f08019d;
    mediaIdLowV2 = 0x7f08021c;
    mediaIdLowV3 = 0x7f0802f0;
    mediaIdLowV4 = 0x7f080369;
    mediaIdLowW0 = 0x7f08016a;
    mediaIdLowW1 = 0x7f08019e;
    mediaIdLowW2 = 0x7f08021e;
    mediaIdLowW3 = 0x7f0802f1;
    mediaIdLowW4 = 0x7f08036a;
    mediaIdLowX0 = 0x7f08016b;
    mediaIdLowX1 = 0x7f08019f;
    mediaIdLowX2 = 0x7f08021f;
    mediaIdLowX3 = 0x7f0802f2;
    mediaIdLowX4 = 0x7f08036b;
    mediaIdLowY0 = 0x7f08016c;
    mediaIdLowY1 = 0x7f0801a0;
    mediaIdLowY2 = 0x7f080220;
    mediaIdLowY3 = 0x7f0802f3;
    mediaIdLowY4 = 0x7f08036c;
    mediaIdLowZ0 = 0x7f08016d;
    mediaIdLowZ1 = 0x7f0801a1;
    // Low Z2 jumps from Y2's 0x7f080220 to 0x7f080233. Cap A2 then follows at 0x7f080234.
    mediaIdLowZ2 = 0x7f080233;
    mediaIdLowZ3 = 0x7f0802f4;
    mediaIdLowZ4 = 0x7f08036d;
    // The Cap 0 variants continue the Low 0 run without a break, from Low Z0 at 0x7f08016d to Cap
    // A0 at 0x7f08016e. Together that makes 52 consecutive values, ending at Cap Z0: 0x154 + 51 =
    // 0x187.
    mediaIdCapA0 = 0x7f08016e;
    // Cap A1 at 0x7f0801a2 follows Low Z1 at 0x7f0801a1. Cap A1 to F1 are consecutive.
    mediaIdCapA1 = 0x7f0801a2;
    mediaIdCapA2 = 0x7f080234;
    mediaIdCapA3 = 0x7f0802f5;
    mediaIdCapA4 = 0x7f08036e;
    mediaIdCapB0 = 0x7f08016f;
    mediaIdCapB1 = 0x7f0801a3;
    mediaIdCapB2 = 0x7f080235;
    mediaIdCapB3 = 0x7f0802f6;
    mediaIdCapB4 = 0x7f08036f;
    mediaIdCapC0 = 0x7f080170;
    mediaIdCapC1 = 0x7f0801a4;
    mediaIdCapC2 = 0x7f080236;
    mediaIdCapC3 = 0x7f0802f7;
    mediaIdCapC4 = 0x7f080370;
    mediaIdCapD0 = 0x7f080171;
    mediaIdCapD1 = 0x7f0801a5;
    mediaIdCapD2 = 0x7f080237;
    mediaIdCapD3 = 0x7f0802f8;
    mediaIdCapD4 = 0x7f080371;
    mediaIdCapE0 = 0x7f080172;
    mediaIdCapE1 = 0x7f0801a6;
    mediaIdCapE2 = 0x7f080238;
    mediaIdCapE3 = 0x7f0802f9;
    mediaIdCapE4 = 0x7f080372;
    mediaIdCapF0 = 0x7f080173;
    mediaIdCapF1 = 0x7f0801a7;
    mediaIdCapF2 = 0x7f080239;
    mediaIdCapF3 = 0x7f0802fa;
    mediaIdCapF4 = 0x7f080373;
    mediaIdCapG0 = 0x7f080174;
    // Cap G1 jumps from F1's 0x7f0801a7 to 0x7f0801b1. G1 to X1 are then consecutive: 0x1b1 + 17 =
    // 0x1c2.
    mediaIdCapG1 = 0x7f0801b1;
    mediaIdCapG2 = 0x7f08023a;
    mediaIdCapG3 = 0x7f0802fb;
    mediaIdCapG4 = 0x7f080374;
    mediaIdCapH0 = 0x7f080175;
    mediaIdCapH1 = 0x7f0801b2;
    mediaIdCapH2 = 0x7f08023b;
    mediaIdCapH3 = 0x7f0802fc;
    mediaIdCapH4 = 0x7f080375;
    mediaIdCapI0 = 0x7f080176;
    mediaIdCapI1 = 0x7f0801b3;
    mediaIdCapI2 = 0x7f08023c;
    mediaIdCapI3 = 0x7f0802fd;
    mediaIdCapI4 = 0x7f080376;
    mediaIdCapJ0 = 0x7f080177;
    mediaIdCapJ1 = 0x7f0801b4;
    mediaIdCapJ2 = 0x7f08023d;
    // Cap J3 skips one value past I3's 0x7f0802fd.
    mediaIdCapJ3 = 0x7f0802ff;
    // Cap J4 jumps from I4's 0x7f080376 to 0x7f080379, and K4 skips one more to 0x7f08037b. L4 to
    // Z4 are then consecutive: 0x37c + 14 = 0x38a.
    mediaIdCapJ4 = 0x7f080379;
    mediaIdCapK0 = 0x7f080178;
    mediaIdCapK1 = 0x7f0801b5;
    mediaIdCapK2 = 0x7f08023e;
    mediaIdCapK3 = 0x7f080300;
    mediaIdCapK4 = 0x7f08037b;
    mediaIdCapL0 = 0x7f080179;
    mediaIdCapL1 = 0x7f0801b6;
    mediaIdCapL2 = 0x7f08023f;
    mediaIdCapL3 = 0x7f080301;
    mediaIdCapL4 = 0x7f08037c;
    mediaIdCapM0 = 0x7f08017a;
    mediaIdCapM1 = 0x7f0801b7;
    mediaIdCapM2 = 0x7f080240;
    mediaIdCapM3 = 0x7f080302;
    mediaIdCapM4 = 0x7f08037d;
    mediaIdCapN0 = 0x7f08017b;
    mediaIdCapN1 = 0x7f0801b8;
    mediaIdCapN2 = 0x7f080241;
    mediaIdCapN3 = 0x7f080303;
    mediaIdCapN4 = 0x7f08037e;
    mediaIdCapO0 = 0x7f08017c;
    mediaIdCapO1 = 0x7f0801b9;
    mediaIdCapO2 = 0x7f080242;
    mediaIdCapO3 = 0x7f080304;
    mediaIdCapO4 = 0x7f08037f;
    mediaIdCapP0 = 0x7f08017d;
    mediaIdCapP1 = 0x7f0801ba;
    mediaIdCapP2 = 0x7f080243;
    // Cap P3 jumps from O3's 0x7f080304 to 0x7f08030d.
    mediaIdCapP3 = 0x7f08030d;
    mediaIdCapP4 = 0x7f080380;
    mediaIdCapQ0 = 0x7f08017e;
    mediaIdCapQ1 = 0x7f0801bb;
    // Cap Q2 skips one value past P2's 0x7f080243.
    mediaIdCapQ2 = 0x7f080245;
    mediaIdCapQ3 = 0x7f08030e;
    mediaIdCapQ4 = 0x7f080381;
    mediaIdCapR0 = 0x7f08017f;
    mediaIdCapR1 = 0x7f0801bc;
    mediaIdCapR2 = 0x7f080246;
    mediaIdCapR3 = 0x7f08030f;
    mediaIdCapR4 = 0x7f080382;
    mediaIdCapS0 = 0x7f080180;
    mediaIdCapS1 = 0x7f0801bd;
    mediaIdCapS2 = 0x7f080247;
    // Cap S3 jumps from R3's 0x7f08030f to 0x7f08031c, and T3 skips one more to 0x7f08031e.
    mediaIdCapS3 = 0x7f08031c;
    mediaIdCapS4 = 0x7f080383;
    mediaIdCapT0 = 0x7f080181;
    mediaIdCapT1 = 0x7f0801be;
    mediaIdCapT2 = 0x7f080248;
    mediaIdCapT3 = 0x7f08031e;
    mediaIdCapT4 = 0x7f080384;
    mediaIdCapU0 = 0x7f080182;
    mediaIdCapU1 = 0x7f0801bf;
    // Cap U2 jumps from T2's 0x7f080248 to 0x7f0802b7. The remaining Cap 2 variants are spaced
    // unevenly up to Z2 at 0x7f0802cc.
    mediaIdCapU2 = 0x7f0802b7;
    // Cap U3 jumps from T3's 0x7f08031e to 0x7f080329. U3 to Z3 are then consecutive, ending at
    // 0x7f08032e.
    mediaIdCapU3 = 0x7f080329;
    mediaIdCapU4 = 0x7f080385;
    mediaIdCapV0 = 0x7f080183;
    mediaIdCapV1 = 0x7f0801c0;
    mediaIdCapV2 = 0x7f0802c1;
    mediaIdCapV3 = 0x7f08032a;
    mediaIdCapV4 = 0x7f080386;
    mediaIdCapW0 = 0x7f080184;
    mediaIdCapW1 = 0x7f0801c1;
    mediaIdCapW2 = 0x7f0802c7;
    mediaIdCapW3 = 0x7f08032b;
    mediaIdCapW4 = 0x7f080387;
    mediaIdCapX0 = 0x7f080185;
    mediaIdCapX1 = 0x7f0801c2;
    mediaIdCapX2 = 0x7f0802c8;
    mediaIdCapX3 = 0x7f08032c;
    mediaIdCapX4 = 0x7f080388;
    mediaIdCapY0 = 0x7f080186;
    // Cap Y1 jumps from X1's 0x7f0801c2 to 0x7f0801c6.
    mediaIdCapY1 = 0x7f0801c6;
    mediaIdCapY2 = 0x7f0802c9;
    mediaIdCapY3 = 0x7f08032d;
    mediaIdCapY4 = 0x7f080389;
    mediaIdCapZ0 = 0x7f080187;
    // Cap Z1 jumps from Y1's 0x7f0801c6 to 0x7f0801e7. It is the last 1 variant, just below Low A2
    // at 0x7f0801e8.
    mediaIdCapZ1 = 0x7f0801e7;
    mediaIdCapZ2 = 0x7f0802cc;
    mediaIdCapZ3 = 0x7f08032e;
    mediaIdCapZ4 = 0x7f08038a;
  }
}
