/*
 * An equalizer effect record that holds an id, a name, a sort order, ten band levels, a type, a
 * preset flag and a key, and can be passed between Android components as a Parcelable. Equality
 * and hashing use only id and type, so two effects with different names or bands compare equal
 * when those two match. isSimilar compares band levels after rounding each into coarse steps
 * through convertLevel, and getDisplayName maps known preset names to localized strings. copy and
 * copyFrom write values into the receiver's existing band array rather than replacing it.
 */
package com.prisario.equalizer.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import equalizer.preset.EqualizerConfig;
import app.ids.StringResources;

public class Effect implements Parcelable {

	private int id;
	private String name;
	private int sort;
	/**
	 * Final, so copyFrom and setBands overwrite its entries in place; a default-constructed effect
	 * always has exactly ten, while one read from a Parcel has whatever length was written.
	 */
	private final int[] bands;
	private int type;
	private boolean preset;
	private String key;

	public Effect() {
		bands = new int[10];
	}

	/**
	 * Buckets a level into whole steps, with -49..49 and exactly 50 giving 0. Levels at or below
	 * -50 give -ceil(15 - (level + 1450) / 100), so -50 gives -1, -100 gives -ceil(1.5) = -2 and
	 * -1450 gives -15. Levels of 50 or more give ceil((level - 50) / 100), so 140 gives 1 and 151
	 * gives 2.
	 */
	private float convertLevel(int level) {
		if (level <= -50) {
			return -(int) Math.ceil(15 - (level + 1450) / 100.0F);
		} else if (level >= 50) {
			return (int) Math.ceil((level - 50) / 100.0F);
		}
		return 0;
	}

	public Effect copy() {
		Effect effect = new Effect();
		effect.copyFrom(this);
		return effect;
	}

	public int getBand(int index) {
		// Indexes of 10 and above read as 0 instead of failing.
		return index < 10 ? bands[index] : 0;
	}

	public int[] getBands() {
		// Returns the internal array itself, so writes to it change this effect directly.
		return bands;
	}

	public String getDisplayName(Context context) {
		// Id 1 is checked before the preset flag, so it always gets the user-defined label even
		// when preset is false.
		if (id == 1) {
			return context.getString(StringResources.zenlelor_effect_user_defined);
		}
		if (isPreset()) {
			if ("zenlelor_effect_user_defined".equals(name)) {
				return context.getString(StringResources.zenlelor_effect_user_defined);
			}
			if ("effect_Normal".equals(name)) {
				return context.getString(StringResources.effect_normal);
			}
			if ("effect_Classical".equals(name)) {
				return context.getString(StringResources.effect_classical);
			}
			if ("effect_Dance".equals(name)) {
				return context.getString(StringResources.effect_dance);
			}
			if ("effect_Straightness".equals(name)) {
				return context.getString(StringResources.effect_straightness);
			}
			if ("effect_Folk".equals(name)) {
				return context.getString(StringResources.effect_folk);
			}
			if ("effect_Heavy_Metal".equals(name)) {
				return context.getString(StringResources.effect_heavy_metal);
			}
			if ("effect_Hip_Hop".equals(name)) {
				return context.getString(StringResources.effect_hip_hop);
			}
			if ("effect_Jazz".equals(name)) {
				return context.getString(StringResources.effect_jazz);
			}
			if ("effect_Pop".equals(name)) {
				return context.getString(StringResources.effect_pop);
			}
			if ("effect_Rock".equals(name)) {
				return context.getString(StringResources.effect_rock);
			}
			if ("effect_Acoustic".equals(name)) {
				return context.getString(StringResources.effect_acoustic);
			}
			if ("effect_Bass_Boost".equals(name)) {
				return context.getString(StringResources.effect_bass_boost);
			}
			if ("effect_TrebleBoost".equals(name)) {
				return context.getString(StringResources.effect_treble_boost);
			}
			if ("effect_Vocal_Boost".equals(name)) {
				return context.getString(StringResources.effect_vocal_boost);
			}
			if ("effect_HeadPhone".equals(name)) {
				return context.getString(StringResources.effect_headphone);
			}
			if ("effect_Deep".equals(name)) {
				return context.getString(StringResources.effect_deep);
			}
			if ("effect_Electronic".equals(name)) {
				return context.getString(StringResources.effect_electronic);
			}
			if ("effect_Latin".equals(name)) {
				return context.getString(StringResources.effect_latin);
			}
			if ("effect_Loud".equals(name)) {
				return context.getString(StringResources.effect_loud);
			}
			if ("effect_Lounge".equals(name)) {
				return context.getString(StringResources.effect_lounge);
			}
			if ("effect_Piano".equals(name)) {
				return context.getString(StringResources.effect_piano);
			}
			if ("effect_RB".equals(name)) {
				return context.getString(StringResources.effect_rb);
			}
			if ("equalizer_reverb_small_room".equals(name)) {
				return context.getString(StringResources.equalizer_reverb_small_room);
			}
			if ("equalizer_reverb_middle_room".equals(name)) {
				return context.getString(StringResources.equalizer_reverb_middle_room);
			}
			if ("equalizer_reverb_large_room".equals(name)) {
				return context.getString(StringResources.equalizer_reverb_large_room);
			}
			if ("equalizer_reverb_middle_hall".equals(name)) {
				return context.getString(StringResources.equalizer_reverb_middle_hall);
			}
			if ("equalizer_reverb_large_hall".equals(name)) {
				return context.getString(StringResources.equalizer_reverb_large_hall);
			}
			if ("equalizer_reverb_plate".equals(name)) {
				return context.getString(StringResources.equalizer_reverb_plate);
			}
			if ("effect_Gather".equals(name)) {
				return context.getString(StringResources.effect_gather);
			}
			if ("effect_Rap".equals(name)) {
				return context.getString(StringResources.effect_rap);
			}
			if ("effect_Enhance".equals(name)) {
				return context.getString(StringResources.effect_enhance);
			}
			if ("effect_ACG".equals(name)) {
				return context.getString(StringResources.effect_acg);
			}
			if ("effect_Slow".equals(name)) {
				return context.getString(StringResources.effect_slow);
			}
			if ("effect_Flow_Bass".equals(name)) {
				return context.getString(StringResources.effect_flow_bass);
			}
			if ("effect_Electronic_Bass".equals(name)) {
				return context.getString(StringResources.effect_electronic_bass);
			}
			if ("effect_DJ".equals(name)) {
				return context.getString(StringResources.effect_dj);
			}
			if ("effect_Live".equals(name)) {
				return context.getString(StringResources.effect_live);
			}
			if ("effect_Vocals".equals(name)) {
				return context.getString(StringResources.effect_vocals);
			}
			if ("effect_Country".equals(name)) {
				return context.getString(StringResources.effect_country);
			}
			if ("effect_Blues".equals(name)) {
				return context.getString(StringResources.effect_blues);
			}
		}
		// Non-preset effects and preset names not matched above show their stored name, with null
		// shown as an empty string.
		return name == null ? "" : name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// getClass is compared rather than instanceof, so a subclass instance never equals a plain
		// Effect.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Effect effect = (Effect) o;
		if (id != effect.id) {
			return false;
		}
		return type == effect.type;
	}

	public int getIconResId() {
		return EqualizerConfig.getEffectResId(this);
	}

	public int getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	@Override
	public int hashCode() {
		// Combines id and type as 31 * id + type, so id 3 and type 2 hash to 95, matching the
		// fields equals compares.
		int result = id;
		result = 31 * result + type;
		return result;
	}

	public String getName() {
		return name;
	}

	public int getSort() {
		return sort;
	}

	public int getType() {
		return type;
	}

	public boolean isUserDefined() {
		return id == 1;
	}

	/**
	 * Similar means both band arrays have the same length and every band falls into the same
	 * convertLevel step; levels 60 and 140 both step to 1 and match, while 140 and 151 step to 1
	 * and 2 and do not.
	 */
	public boolean isSimilar(Effect effect) {
		if (effect == null) {
			return false;
		}
		if (effect.getBands().length != getBands().length) {
			return false;
		}
		int size = effect.getBands().length;
		int count = 0;
		for (int i = 0; i < size; i++) {
			float v1 = effect.convertLevel(effect.getBand(i));
			float v2 = convertLevel(getBand(i));
			if (v1 == v2) {
				count++;
			}
		}
		return count == size;
	}

	public boolean isPreset() {
		return preset;
	}

	public void setBand(int index, int level) {
		// Indexes at or past the array length are silently ignored.
		if (index < bands.length) {
			bands[index] = level;
		}
	}

	public void setBands(int[] bands) {
		// A longer source has its extra entries dropped through setBand, and a shorter one leaves
		// the remaining bands at their old values.
		for (int i = 0; i < bands.length; i++) {
			setBand(i, bands[i]);
		}
	}

	public void copyFrom(Effect effect) {
		setId(effect.getId());
		setName(effect.getName());
		setSort(effect.getSort());
		setBands(effect.getBands());
		setPreset(effect.isPreset());
		setType(effect.getType());
		setKey(effect.getKey());
	}

	/**
	 * Takes the identity and metadata of another effect while keeping this effect's current band
	 * levels.
	 */
	public void copyFromWithoutBands(Effect effect) {
		setId(effect.getId());
		setName(effect.getName());
		setSort(effect.getSort());
		setPreset(effect.isPreset());
		setType(effect.getType());
		setKey(effect.getKey());
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return "Effect{" +
				"id=" + id +
				", name='" + name + '\'' +
				", sort=" + sort +
				", type=" + type +
				", preset=" + preset +
				'}';
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPreset(boolean preset) {
		this.preset = preset;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here must match the Parcel constructor exactly, since Parcel reads values
		// back by position.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeInt(sort);
		dest.writeIntArray(bands);
		dest.writeInt(type);
		// The boolean is written as one byte, 1 or 0, which the constructor turns back with != 0.
		dest.writeByte((byte) (preset ? 1 : 0));
		dest.writeString(key);
	}

	public void setType(int type) {
		this.type = type;
	}

	protected Effect(Parcel in) {
		id = in.readInt();
		name = in.readString();
		sort = in.readInt();
		// createIntArray allocates a new array sized from the Parcel, which is how the final field
		// gets a length other than ten.
		bands = in.createIntArray();
		type = in.readInt();
		preset = in.readByte() != 0;
		key = in.readString();
	}

	/**
	 * Lets Android rebuild Effect instances, and arrays of them, from a Parcel.
	 */
	public static final Creator<Effect> CREATOR = new Creator<Effect>() {
		@Override
		public Effect createFromParcel(Parcel source) {
			return new Effect(source);
		}

		@Override
		public Effect[] newArray(int size) {
			return new Effect[size];
		}
	};
}
