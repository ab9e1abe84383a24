package drive.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import app.view.ParcelReader;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveSpace;
import com.google.android.gms.drive.events.ChangeEvent;
import com.google.android.gms.drive.events.CompletionEvent;
import com.google.android.gms.drive.events.zzb;
import com.google.android.gms.drive.events.zze;
import com.google.android.gms.drive.events.zzo;
import com.google.android.gms.drive.events.zzr;
import com.google.android.gms.drive.events.zzt;
import com.google.android.gms.drive.events.zzv;
import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.metadata.internal.AppVisibleCustomProperties;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.drive.metadata.internal.ParentDriveIdSet;
import com.google.android.gms.drive.metadata.internal.zzc;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SortOrder;
import com.google.android.gms.drive.query.internal.FilterHolder;
import com.google.android.gms.drive.query.internal.zzd;
import com.google.android.gms.drive.query.internal.zzf;
import com.google.android.gms.drive.query.internal.zzl;
import com.google.android.gms.drive.query.internal.zzn;
import com.google.android.gms.drive.query.internal.zzp;
import com.google.android.gms.drive.query.internal.zzx;
import com.google.android.gms.drive.query.internal.zzz;
import com.google.android.gms.drive.zza;
import com.google.android.gms.internal.drive.zzh;

import java.util.ArrayList;

/**
 * Parcelable creator shared by the Drive classes; {@code kind} selects which class is read and built.
 */
public final class PribeRiaCreator
		implements Parcelable.Creator {
	
	public final int kind;
	
	public PribeRiaCreator(int kind) {
		this.kind = kind;
	}
	
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int header;
		switch (kind) {
			default : {
				int end = ParcelReader.readHeader(parcel);
				int firstInt = 0;
				int secondInt = 0;
				boolean flag = false;
				ParcelFileDescriptor descriptor = null;
				DriveId driveId = null;
				String text = null;
				while (parcel.dataPosition() < end) {
					header = parcel.readInt();
					switch ((char) header) {
						default: {
							ParcelReader.skipUnknownField(parcel, header);
							break;
						}
						case 7: {
							flag = ParcelReader.readBoolean(parcel, header);
							break;
						}
						case 5: {
							driveId = (DriveId) ParcelReader.readParcelable(parcel, header, DriveId.CREATOR);
							break;
						}
						case 8: {
							text = ParcelReader.readString(parcel, header);
							break;
						}
						case 2: {
							descriptor = (ParcelFileDescriptor) ParcelReader.readParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
							break;
						}
						case 3: {
							firstInt = ParcelReader.readInt(parcel, header);
							break;
						}
						case 4: {
							secondInt = ParcelReader.readInt(parcel, header);
						}
					}
				}
				ParcelReader.finishHeader(parcel, end);
				return new Contents(descriptor, firstInt, secondInt, driveId, flag, text);
			}
			case 0: {
				int end = ParcelReader.readHeader(parcel);
				int firstInt = 0;
				int secondInt = 0;
				boolean flag = false;
				String text = null;
				while (parcel.dataPosition() < end) {
					header = parcel.readInt();
					switch ((char) header) {
						default: {
							ParcelReader.skipUnknownField(parcel, header);
							break;
						}
						case 4: {
							secondInt = ParcelReader.readInt(parcel, header);
							break;
						}
						case 3: {
							firstInt = ParcelReader.readInt(parcel, header);
							break;
						}
						case 2: {
							text = ParcelReader.readString(parcel, header);
							break;
						}
						case 1: {
							flag = ParcelReader.readBoolean(parcel, header);
						}
					}
				}
				ParcelReader.finishHeader(parcel, end);
				return new zzq(firstInt, secondInt, text, flag);
			}
			case 1: {
				int end = ParcelReader.readHeader(parcel);
				String text = null;
				IBinder binder = null;
				boolean firstFlag = false;
				boolean secondFlag = false;
				while (parcel.dataPosition() < end) {
					header = parcel.readInt();
					switch ((char) header) {
						default: {
							ParcelReader.skipUnknownField(parcel, header);
							break;
						}
						case 4: {
							secondFlag = ParcelReader.readBoolean(parcel, header);
							break;
						}
						case 3: {
							firstFlag = ParcelReader.readBoolean(parcel, header);
							break;
						}
						case 2: {
							binder = ParcelReader.readBinder(parcel, header);
							break;
						}
						case 1: {
							text = ParcelReader.readString(parcel, header);
						}
					}
				}
				ParcelReader.finishHeader(parcel, end);
				return new zzs(text, binder, firstFlag, secondFlag);
			}
			case 2: {
				int end = ParcelReader.readHeader(parcel);
				DriveId driveId = null;
				int value = 0;
				while (parcel.dataPosition() < end) {
					header = parcel.readInt();
					switch ((char) header) {
						default: {
							ParcelReader.skipUnknownField(parcel, header);
							break;
						}
						case 3: {
							value = ParcelReader.readInt(parcel, header);
							break;
						}
						case 2: {
							driveId = (DriveId) ParcelReader.readParcelable(parcel, header, DriveId.CREATOR);
						}
					}
				}
				ParcelReader.finishHeader(parcel, end);
				return new ChangeEvent(driveId, value);
			}
			case 3: {
				zze spaceSettings;
				int end = ParcelReader.readHeader(parcel);
				for (spaceSettings = null; parcel.dataPosition() < end; ) {
					header = parcel.readInt();
					if ((char) header == '\u0003') {
						spaceSettings = (zze) ParcelReader.readParcelable(parcel, header, zze.CREATOR);
						continue;
					}
					ParcelReader.skipUnknownField(parcel, header);
				}
				ParcelReader.finishHeader(parcel, end);
				return new zzb(spaceSettings);
			}
			case 4: {
				int end = ParcelReader.readHeader(parcel);
				int value = 0;
				boolean flag = false;
				ArrayList spaces = null;
				while (parcel.dataPosition() < end) {
					header = parcel.readInt();
					switch ((char) header) {
						default: {
							ParcelReader.skipUnknownField(parcel, header);
							break;
						}
						case 4: {
							spaces = ParcelReader.readTypedList(parcel, header, DriveSpace.CREATOR);
							break;
						}
						case 3: {
							flag = ParcelReader.readBoolean(parcel, header);
							break;
						}
						case 2: {
							value = ParcelReader.readInt(parcel, header);
						}
					}
				}
				ParcelReader.finishHeader(parcel, end);
				return new zze(value, spaces, flag);
			}
			case 5: {
				int end = ParcelReader.readHeader(parcel);
				int value = 0;
				DriveId driveId = null;
				String text = null;
				ParcelFileDescriptor firstDescriptor = null;
				ParcelFileDescriptor secondDescriptor = null;
				MetadataBundle metadataBundle = null;
				ArrayList strings = null;
				IBinder binder = null;
				while (parcel.dataPosition() < end) {
					header = parcel.readInt();
					switch ((char) header) {
						default: {
							ParcelReader.skipUnknownField(parcel, header);
							break;
						}
						case 9: {
							binder = ParcelReader.readBinder(parcel, header);
							break;
						}
						case 8: {
							value = ParcelReader.readInt(parcel, header);
							break;
						}
						case 7: {
							strings = ParcelReader.createStringList(parcel, header);
							break;
						}
						case 6: {
							metadataBundle = (MetadataBundle) ParcelReader.readParcelable(parcel, header, MetadataBundle.CREATOR);
							break;
						}
						case 5: {
							secondDescriptor = (ParcelFileDescriptor) ParcelReader.readParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
							break;
						}
						case 4: {
							firstDescriptor = (ParcelFileDescriptor) ParcelReader.readParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
							break;
						}
						case 3: {
							text = ParcelReader.readString(parcel, header);
							break;
						}
						case 2: {
							driveId = (DriveId) ParcelReader.readParcelable(parcel, header, DriveId.CREATOR);
						}
					}
				}
				ParcelReader.finishHeader(parcel, end);
				return new CompletionEvent(driveId, text, firstDescriptor, secondDescriptor, metadataBundle, strings, value, binder);
			}
			case 6: {
				int end = ParcelReader.readHeader(parcel);
				int value = 0;
				boolean flag = false;
				DataHolder dataHolder = null;
				while (parcel.dataPosition() < end) {
					header = parcel.readInt();
					switch ((char) header) {
						default: {
							ParcelReader.skipUnknownField(parcel, header);
							break;
						}
						case 4: {
							value = ParcelReader.readInt(parcel, header);
							break;
						}
						case 3: {
							flag = ParcelReader.readBoolean(parcel, header);
							break;
						}
						case 2: {
							dataHolder = (DataHolder) ParcelReader.readParcelable(parcel, header, DataHolder.CREATOR);
						}
					}
				}
				ParcelReader.finishHeader(parcel, end);
				return new zzo(dataHolder, flag, value);
			}
			case 7: {
				zzh changeEntry;
				int end = ParcelReader.readHeader(parcel);
				for (changeEntry = null; parcel.dataPosition() < end; ) {
					header = parcel.readInt();
					if ((char) header == '\u0002') {
						changeEntry = (zzh) ParcelReader.readParcelable(parcel, header, zzh.CREATOR);
						continue;
					}
					ParcelReader.skipUnknownField(parcel, header);
				}
				ParcelReader.finishHeader(parcel, end);
				return new zzr(changeEntry);
			}
			case 8: {
				int value;
				int end = ParcelReader.readHeader(parcel);
				for (value = 0; parcel.dataPosition() < end; ) {
					header = parcel.readInt();
					if ((char) header == '\u0002') {
						value = ParcelReader.readInt(parcel, header);
						continue;
					}
					ParcelReader.skipUnknownField(parcel, header);
				}
				ParcelReader.finishHeader(parcel, end);
				return new zzt(value);
			}
			case 9: {
				ArrayList changeEntries;
				int end = ParcelReader.readHeader(parcel);
				for (changeEntries = null; parcel.dataPosition() < end; ) {
					header = parcel.readInt();
					if ((char) header == '\u0003') {
						changeEntries = ParcelReader.readTypedList(parcel, header, zzh.CREATOR);
						continue;
					}
					ParcelReader.skipUnknownField(parcel, header);
				}
				ParcelReader.finishHeader(parcel, end);
				return new zzv(changeEntries);
			}
			case 10: {
				ArrayList spaces;
				int end = ParcelReader.readHeader(parcel);
				for (spaces = null; parcel.dataPosition() < end; ) {
					header = parcel.readInt();
					if ((char) header == '\u0002') {
						spaces = ParcelReader.readTypedList(parcel, header, DriveSpace.CREATOR);
						continue;
					}
					ParcelReader.skipUnknownField(parcel, header);
				}
				ParcelReader.finishHeader(parcel, end);
				return new com.google.android.gms.drive.events.zzx(spaces);
			}
			case 11: {
				ArrayList properties;
				int end = ParcelReader.readHeader(parcel);
				for (properties = null; parcel.dataPosition() < end; ) {
					header = parcel.readInt();
					if ((char) header == '\u0002') {
						properties = ParcelReader.readTypedList(parcel, header, zzc.CREATOR);
						continue;
					}
					ParcelReader.skipUnknownField(parcel, header);
				}
				ParcelReader.finishHeader(parcel, end);
				return new AppVisibleCustomProperties(properties);
			}
			case 12: {
				int end = ParcelReader.readHeader(parcel);
				String text = null;
				CustomPropertyKey propertyKey = null;
				while (parcel.dataPosition() < end) {
					header = parcel.readInt();
					char c = (char) header;
					if (c != '\u0002') {
						if (c != '\u0003') {
							ParcelReader.skipUnknownField(parcel, header);
							continue;
						}
						text = ParcelReader.readString(parcel, header);
						continue;
					}
					propertyKey = (CustomPropertyKey) ParcelReader.readParcelable(parcel, header, CustomPropertyKey.CREATOR);
				}
				ParcelReader.finishHeader(parcel, end);
				return new zzc(propertyKey, text);
			}
			case 13: {
				Bundle bundle;
				int end = ParcelReader.readHeader(parcel);
				for (bundle = null; parcel.dataPosition() < end; ) {
					header = parcel.readInt();
					if ((char) header == '\u0002') {
						bundle = ParcelReader.readBundle(parcel, header);
						continue;
					}
					ParcelReader.skipUnknownField(parcel, header);
				}
				ParcelReader.finishHeader(parcel, end);
				return new MetadataBundle(bundle);
			}
			case 14: {
				ArrayList parentIds;
				int end = ParcelReader.readHeader(parcel);
				for (parentIds = null; parcel.dataPosition() < end; ) {
					header = parcel.readInt();
					if ((char) header == '\u0002') {
						parentIds = ParcelReader.readTypedList(parcel, header, com.google.android.gms.drive.metadata.internal.zzq.CREATOR);
						continue;
					}
					ParcelReader.skipUnknownField(parcel, header);
				}
				ParcelReader.finishHeader(parcel, end);
				return new ParentDriveIdSet(parentIds);
			}
			case 15: {
				int end = ParcelReader.readHeader(parcel);
				String text = null;
				long longValue = 0L;
				int value = -1;
				while (parcel.dataPosition() < end) {
					header = parcel.readInt();
					char c = (char) header;
					if (c != '\u0002') {
						if (c != '\u0003') {
							if (c != '\u0004') {
								ParcelReader.skipUnknownField(parcel, header);
								continue;
							}
							value = ParcelReader.readInt(parcel, header);
							continue;
						}
						longValue = ParcelReader.readLong(parcel, header);
						continue;
					}
					text = ParcelReader.readString(parcel, header);
				}
				ParcelReader.finishHeader(parcel, end);
				return new com.google.android.gms.drive.metadata.internal.zzq(value, longValue, text);
			}
			case 16: {
				int end = ParcelReader.readHeader(parcel);
				String text = null;
				int value = 0;
				while (parcel.dataPosition() < end) {
					header = parcel.readInt();
					char c = (char) header;
					if (c != '\u0002') {
						if (c != '\u0003') {
							ParcelReader.skipUnknownField(parcel, header);
							continue;
						}
						value = ParcelReader.readInt(parcel, header);
						continue;
					}
					text = ParcelReader.readString(parcel, header);
				}
				ParcelReader.finishHeader(parcel, end);
				return new CustomPropertyKey(text, value);
			}
			case 17: {
				int end = ParcelReader.readHeader(parcel);
				while (parcel.dataPosition() < end) {
					header = parcel.readInt();
					ParcelReader.skipUnknownField(parcel, header);
				}
				ParcelReader.finishHeader(parcel, end);
				return new zzz();
			}
			case 18: {
				MetadataBundle metadataBundle;
				int end = ParcelReader.readHeader(parcel);
				for (metadataBundle = null; parcel.dataPosition() < end; ) {
					header = parcel.readInt();
					if ((char) header == '\u0001') {
						metadataBundle = (MetadataBundle) ParcelReader.readParcelable(parcel, header, MetadataBundle.CREATOR);
						continue;
					}
					ParcelReader.skipUnknownField(parcel, header);
				}
				ParcelReader.finishHeader(parcel, end);
				return new zzd(metadataBundle);
			}
			case 19: {
				int end = ParcelReader.readHeader(parcel);
				String text = null;
				boolean flag = false;
				while (parcel.dataPosition() < end) {
					header = parcel.readInt();
					char c = (char) header;
					if (c != '\u0001') {
						if (c != '\u0002') {
							ParcelReader.skipUnknownField(parcel, header);
							continue;
						}
						flag = ParcelReader.readBoolean(parcel, header);
						continue;
					}
					text = ParcelReader.readString(parcel, header);
				}
				ParcelReader.finishHeader(parcel, end);
				return new zzf(text, flag);
			}
			case 20: {
				int end = ParcelReader.readHeader(parcel);
				com.google.android.gms.drive.query.internal.zzb zzbFilter = null;
				zzd zzdFilter = null;
				com.google.android.gms.drive.query.internal.zzr zzrFilter = null;
				com.google.android.gms.drive.query.internal.zzv zzvFilter = null;
				zzp zzpFilter = null;
				com.google.android.gms.drive.query.internal.zzt zztFilter = null;
				zzn zznFilter = null;
				zzl zzlFilter = null;
				zzz zzzFilter = null;
				while (parcel.dataPosition() < end) {
					header = parcel.readInt();
					switch ((char) header) {
						default: {
							ParcelReader.skipUnknownField(parcel, header);
							break;
						}
						case 9: {
							zzzFilter = (zzz) ParcelReader.readParcelable(parcel, header, zzz.CREATOR);
							break;
						}
						case 8: {
							zzlFilter = (zzl) ParcelReader.readParcelable(parcel, header, zzl.CREATOR);
							break;
						}
						case 7: {
							zznFilter = (zzn) ParcelReader.readParcelable(parcel, header, zzn.CREATOR);
							break;
						}
						case 6: {
							zztFilter = (com.google.android.gms.drive.query.internal.zzt) ParcelReader.readParcelable(parcel, header, com.google.android.gms.drive.query.internal.zzt.CREATOR);
							break;
						}
						case 5: {
							zzpFilter = (zzp) ParcelReader.readParcelable(parcel, header, zzp.CREATOR);
							break;
						}
						case 4: {
							zzvFilter = (com.google.android.gms.drive.query.internal.zzv) ParcelReader.readParcelable(parcel, header, com.google.android.gms.drive.query.internal.zzv.CREATOR);
							break;
						}
						case 3: {
							zzrFilter = (com.google.android.gms.drive.query.internal.zzr) ParcelReader.readParcelable(parcel, header, com.google.android.gms.drive.query.internal.zzr.CREATOR);
							break;
						}
						case 2: {
							zzdFilter = (zzd) ParcelReader.readParcelable(parcel, header, zzd.CREATOR);
							break;
						}
						case 1: {
							zzbFilter = (com.google.android.gms.drive.query.internal.zzb) ParcelReader.readParcelable(parcel, header, com.google.android.gms.drive.query.internal.zzb.CREATOR);
						}
					}
				}
				ParcelReader.finishHeader(parcel, end);
				return new FilterHolder(zzbFilter, zzdFilter, zzrFilter, zzvFilter, zzpFilter, zztFilter, zznFilter, zzlFilter, zzzFilter);
			}
			case 21: {
				String text;
				int end = ParcelReader.readHeader(parcel);
				for (text = null; parcel.dataPosition() < end; ) {
					header = parcel.readInt();
					if ((char) header == '\u0001') {
						text = ParcelReader.readString(parcel, header);
						continue;
					}
					ParcelReader.skipUnknownField(parcel, header);
				}
				ParcelReader.finishHeader(parcel, end);
				return new zzl(text);
			}
			case 22: {
				int end = ParcelReader.readHeader(parcel);
				zzx operator = null;
				ArrayList filters = null;
				while (parcel.dataPosition() < end) {
					header = parcel.readInt();
					char c = (char) header;
					if (c != '\u0001') {
						if (c != '\u0002') {
							ParcelReader.skipUnknownField(parcel, header);
							continue;
						}
						filters = ParcelReader.readTypedList(parcel, header, FilterHolder.CREATOR);
						continue;
					}
					operator = (zzx) ParcelReader.readParcelable(parcel, header, zzx.CREATOR);
				}
				ParcelReader.finishHeader(parcel, end);
				return new com.google.android.gms.drive.query.internal.zzr(operator, filters);
			}
			case 23: {
				int end = ParcelReader.readHeader(parcel);
				while (parcel.dataPosition() < end) {
					header = parcel.readInt();
					ParcelReader.skipUnknownField(parcel, header);
				}
				ParcelReader.finishHeader(parcel, end);
				return new com.google.android.gms.drive.query.internal.zzt();
			}
			case 24: {
				FilterHolder filterHolder;
				int end = ParcelReader.readHeader(parcel);
				for (filterHolder = null; parcel.dataPosition() < end; ) {
					header = parcel.readInt();
					if ((char) header == '\u0001') {
						filterHolder = (FilterHolder) ParcelReader.readParcelable(parcel, header, FilterHolder.CREATOR);
						continue;
					}
					ParcelReader.skipUnknownField(parcel, header);
				}
				ParcelReader.finishHeader(parcel, end);
				return new com.google.android.gms.drive.query.internal.zzv(filterHolder);
			}
			case 25: {
				String text = null;
				int end = ParcelReader.readHeader(parcel);
				while (parcel.dataPosition() < end) {
					header = parcel.readInt();
					if ((char) header == '\u0001') {
						text = ParcelReader.readString(parcel, header);
						continue;
					}
					ParcelReader.skipUnknownField(parcel, header);
				}
				ParcelReader.finishHeader(parcel, end);
				return new zzx(text);
			}
			case 26: {
				int end = ParcelReader.readHeader(parcel);
				boolean firstFlag = false;
				boolean secondFlag = false;
				com.google.android.gms.drive.query.internal.zzr logicalFilter = null;
				String text = null;
				SortOrder sortOrder = null;
				ArrayList strings = null;
				ArrayList spaces = null;
				while (parcel.dataPosition() < end) {
					header = parcel.readInt();
					switch ((char) header) {
						default: {
							ParcelReader.skipUnknownField(parcel, header);
							break;
						}
						case 8: {
							secondFlag = ParcelReader.readBoolean(parcel, header);
							break;
						}
						case 7: {
							spaces = ParcelReader.readTypedList(parcel, header, DriveSpace.CREATOR);
							break;
						}
						case 6: {
							firstFlag = ParcelReader.readBoolean(parcel, header);
							break;
						}
						case 5: {
							strings = ParcelReader.createStringList(parcel, header);
							break;
						}
						case 4: {
							sortOrder = (SortOrder) ParcelReader.readParcelable(parcel, header, SortOrder.CREATOR);
							break;
						}
						case 3: {
							text = ParcelReader.readString(parcel, header);
							break;
						}
						case 1: {
							logicalFilter = (com.google.android.gms.drive.query.internal.zzr) ParcelReader.readParcelable(parcel, header, com.google.android.gms.drive.query.internal.zzr.CREATOR);
						}
					}
				}
				ParcelReader.finishHeader(parcel, end);
				return new Query(logicalFilter, text, sortOrder, strings, firstFlag, spaces, secondFlag);
			}
			case 27: {
				int end = ParcelReader.readHeader(parcel);
				ArrayList sortFields = null;
				boolean flag = false;
				while (parcel.dataPosition() < end) {
					header = parcel.readInt();
					char c = (char) header;
					if (c != '\u0001') {
						if (c != '\u0002') {
							ParcelReader.skipUnknownField(parcel, header);
							continue;
						}
						flag = ParcelReader.readBoolean(parcel, header);
						continue;
					}
					sortFields = ParcelReader.readTypedList(parcel, header, zzf.CREATOR);
				}
				ParcelReader.finishHeader(parcel, end);
				return new SortOrder(sortFields, flag);
			}
			case 28: 
		}
		int end = ParcelReader.readHeader(parcel);
		long firstLong = 0L;
		long secondLong = 0L;
		long thirdLong = 0L;
		while (parcel.dataPosition() < end) {
			header = parcel.readInt();
			char c = (char) header;
			if (c != '\u0002') {
				if (c != '\u0003') {
					if (c != '\u0004') {
						ParcelReader.skipUnknownField(parcel, header);
						continue;
					}
					thirdLong = ParcelReader.readLong(parcel, header);
					continue;
				}
				secondLong = ParcelReader.readLong(parcel, header);
				continue;
			}
			firstLong = ParcelReader.readLong(parcel, header);
		}
		ParcelReader.finishHeader(parcel, end);
		return new zza(firstLong, secondLong, thirdLong);
	}
	
	@Override
	public final Object[] newArray(int size) {
		switch (kind) {
			default :
				return new Contents[size];
			case 0 :
				return new zzq[size];
			case 1 :
				return new zzs[size];
			case 2 :
				return new ChangeEvent[size];
			case 3 :
				return new zzb[size];
			case 4 :
				return new zze[size];
			case 5 :
				return new CompletionEvent[size];
			case 6 :
				return new zzo[size];
			case 7 :
				return new zzr[size];
			case 8 :
				return new zzt[size];
			case 9 :
				return new zzv[size];
			case 10 :
				return new com.google.android.gms.drive.events.zzx[size];
			case 11 :
				return new AppVisibleCustomProperties[size];
			case 12 :
				return new zzc[size];
			case 13 :
				return new MetadataBundle[size];
			case 14 :
				return new ParentDriveIdSet[size];
			case 15 :
				return new com.google.android.gms.drive.metadata.internal.zzq[size];
			case 16 :
				return new CustomPropertyKey[size];
			case 17 :
				return new zzz[size];
			case 18 :
				return new zzd[size];
			case 19 :
				return new zzf[size];
			case 20 :
				return new FilterHolder[size];
			case 21 :
				return new zzl[size];
			case 22 :
				return new com.google.android.gms.drive.query.internal.zzr[size];
			case 23 :
				return new com.google.android.gms.drive.query.internal.zzt[size];
			case 24 :
				return new com.google.android.gms.drive.query.internal.zzv[size];
			case 25 :
				return new zzx[size];
			case 26 :
				return new Query[size];
			case 27 :
				return new SortOrder[size];
			case 28 :
				return new zza[size];
		}
	}
}
